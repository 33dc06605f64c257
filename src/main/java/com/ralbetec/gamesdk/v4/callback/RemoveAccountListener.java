/*
 * Adds no methods; it names the callback used by the update-info dialog.
 */
package com.ralbetec.gamesdk.v4.callback;

public interface RemoveAccountListener extends UpdateRemoveCallback {
}
