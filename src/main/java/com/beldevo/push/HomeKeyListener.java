/*
 * Callback interface with the single method HomeKeyClick and no implementation here.
 */
package com.beldevo.push;

interface HomeKeyListener {
	void HomeKeyClick();
}
