/*
 * Message types accepted by the Loader's update actor.
 */
package com.evvitor.menumaster.network

sealed class LoaderMsg();

object CheckUpdates : LoaderMsg()
