/*
 * Lets a FloatBuffer survive Java serialisation. The transient buffer is written as a float array
 * of its whole capacity and rebuilt on read through WDUtils.floatBuffer.
 */
package com.dalmevia.google.lordofmagic.utils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.Buffer;
import java.nio.FloatBuffer;

public class SerialisableFloatBufferWrapper implements Serializable {
    public transient FloatBuffer buffer;

    public SerialisableFloatBufferWrapper( FloatBuffer b) {
    	this.buffer = b;
    }

    private void readObject( ObjectInputStream in) throws IOException,
            ClassNotFoundException {
        in.defaultReadObject();
        float f[] = (float[]) in.readObject();
        this.buffer = WDUtils.floatBuffer( f);
    }

    private void writeObject(ObjectOutputStream oos) throws IOException {
        oos.defaultWriteObject();
        int size = buffer.capacity();
        float f[] = new float[size];
        ((Buffer) this.buffer).position( 0);
        buffer.get( f);
        oos.writeObject( f);
    }
}
