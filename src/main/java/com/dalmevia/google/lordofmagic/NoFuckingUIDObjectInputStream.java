package com.dalmevia.google.lordofmagic;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * Reads saves written by other builds: a stored class whose serialVersionUID differs from the
 * local class is read with the local class's descriptor.
 */
public class NoFuckingUIDObjectInputStream extends ObjectInputStream {

	public NoFuckingUIDObjectInputStream(InputStream in) throws IOException {
		super(in);
	}

	@Override
	protected ObjectStreamClass readClassDescriptor() throws IOException, ClassNotFoundException {
		ObjectStreamClass stored = super.readClassDescriptor();
		ObjectStreamClass local = ObjectStreamClass.lookup(Class.forName(stored.getName(), false, getClass().getClassLoader()));
		if (local != null && local.getSerialVersionUID() != stored.getSerialVersionUID()) {
			return local;
		}
		return stored;
	}
}
