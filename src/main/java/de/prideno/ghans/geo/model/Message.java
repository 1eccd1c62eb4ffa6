package de.prideno.ghans.geo.model;

import java.io.Serializable;

/**
 * A message represents a item of any type which is not further specified
 * and implements only the {@link Serializable} interface.
 * This interface is intended to serve as input and return type is functions
 * with a unspecified type. 
 *
 */
public interface Message extends Serializable { }
