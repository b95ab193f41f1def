/*
 * Immutable holder for one scenery picture, with three strings set once in the constructor and
 * read back through getters.
 */
package com.belsario.business.mh.newschoolscenery.data;

/**
 * 风景图片: thumbnail URL, title and original picture URL.
 */
public class ImageInfo {
	private String imageURL;
	private String imageText;
	private String imageBlogoURL;

	public ImageInfo(String imageURL, String imageText, String imageBlogoURL) {
		this.imageURL = imageURL;
		this.imageText = imageText;
		this.imageBlogoURL = imageBlogoURL;
	}

	public String getImageURL() {
		return imageURL;
	}

	public String getImageText() {
		return imageText;
	}

	public String getImageBlogoURL() {
		return imageBlogoURL;
	}
}
