package com.dalmevia.google.lordofmagic.ui.particle;

import java.io.Serializable;

/**
 * Base of the particle stores; serializable because MagicField, saved with a battle, holds one.
 */
public class Particles implements Serializable {
}
