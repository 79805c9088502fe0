package com.alritra.http.pic;

/**
 * Something the image loader can fetch and cache under an id.
 */
public interface ImageLoadable {
	String getLoadImageId();

	boolean isImageLoading();

	void setImageLoading(boolean bloading);

	boolean isUrlAddress();
}
