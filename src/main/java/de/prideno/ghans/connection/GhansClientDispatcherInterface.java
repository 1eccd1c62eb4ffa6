/*
 * Callback to which a GhansConnection hands each incoming telegram for an answer.
 */
package de.prideno.ghans.connection;

public interface GhansClientDispatcherInterface
{
	Telegram dispatch(long deviceId, Telegram telegram);
}
