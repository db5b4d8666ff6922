package com.fenvador.video.app;

/**
 * Holds no members and cannot be created.
 */
@SuppressWarnings("WeakerAccess")
public final class Config {

  // Private Constructors

  private Config() { }

}
