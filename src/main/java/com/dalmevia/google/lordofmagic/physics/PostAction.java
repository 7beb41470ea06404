/*
 * Holds one deferred action for PostPhysics: an id, up to two models and three generic parameters.
 */
package com.dalmevia.google.lordofmagic.physics;

import com.dalmevia.google.lordofmagic.physics.model.BaseModel;

import java.io.Serializable;

public class PostAction implements Serializable {
	private static final long serialVersionUID = 1L;
	byte actionId;
	BaseModel model;
	BaseModel model2;
	float param1;
	float param2;
	int param3;
}
