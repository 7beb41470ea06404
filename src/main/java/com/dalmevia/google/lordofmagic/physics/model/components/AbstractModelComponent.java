/*
 * Base for per-model components: each one carries a type byte set at construction and implements
 * updatePhysics, which receives the owning model on each update.
 */
package com.dalmevia.google.lordofmagic.physics.model.components;

import com.dalmevia.google.lordofmagic.physics.model.BaseModel;

import java.io.Serializable;

public abstract class AbstractModelComponent implements Serializable
{
  public byte type;

  public AbstractModelComponent(byte type)
  {
    this.type = type;
  }

  public abstract void updatePhysics(BaseModel parent);

  //recreate the component
  public void clear()
  {
  }
}
