/*
 * A dispatcher of this type makes GhansConnection act as the server side.
 */
package de.prideno.ghans.connection;

public interface GhansServerDispatcherInterface extends GhansClientDispatcherInterface
{
	long resolveDeviceId(String fingerprint);
}
