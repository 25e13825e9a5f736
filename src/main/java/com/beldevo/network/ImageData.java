/*
 * Holds an image's path and title with its group and child positions.
 */
package com.beldevo.network;

class ImageData {
	int iGroupPos;
	int iChildPos;
	String strImagePath;
	String strTitle;
}
