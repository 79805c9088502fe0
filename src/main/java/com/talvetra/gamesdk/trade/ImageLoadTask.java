/*
 * Loads a bitmap for an Image, first from its cache file and otherwise by HTTP GET, then writes
 * any downloaded bitmap back to the cache as JPEG. startLoad picks one of two static pools
 * depending on whether a cache file exists. run always ends by passing the bitmap, or null on any
 * failure, to every registered callback on the pool thread.
 */
package com.talvetra.gamesdk.trade;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ImageLoadTask  extends ListenerRunnable<Bitmap>
{
	Image image = null;

	public ImageLoadTask(Image image)
	{
		this.image = image;
	}
	public void run()
	{
        Bitmap bitmap = null;
       
        try {
        	File cacheFile = image.getCacheFile();
        	
        	// A cache file that exists but fails to decode gives null, so control falls through to
        	// a fresh download that overwrites it.
        	if(cacheFile.exists())
        	{
        		//尝试从缓存文件中进行解码
        		bitmap = decodeCachedBitmap(cacheFile);
        	}
        	
        	if(bitmap == null)
        	{
        		
        		// All three branches download from getUrlString. An image that is neither a URL
        		// nor type 1 or 2 stays null.
        		if(image.isUrlAddress())
        		{
        			bitmap = downloadBitmap(image.getUrlString());
        		}
        		else if(image.getImageType() == 1)
        		{
        			bitmap = downloadBitmap(image.getUrlString());
        		}
        		else if(image.getImageType() == 2)
        		{
        			bitmap = downloadBitmap(image.getUrlString());
        		}
        		
        		if(bitmap != null)
        		{
        			 OutputStream outStream = new FileOutputStream(cacheFile);
                     // The cache is always re-encoded as JPEG at quality 85, whatever format was
                     // downloaded.
                     bitmap.compress(Bitmap.CompressFormat.JPEG,85, outStream);
                     outStream.close();
        		}
        		
        	}
        } catch (Throwable e) {
            e.printStackTrace();
        }
        finally {
            notifyCallbacks(bitmap);
        }
		
	}

	public static Bitmap downloadBitmap(String urlString)  throws  Throwable  
    {  
        URL url;  
        HttpURLConnection urlConnection = null;  
        try {  
            url  = new URL(urlString);  
            urlConnection = (HttpURLConnection) url.openConnection();  
            // 1000*150 ms gives a 150 s connect timeout, and 1000*600 ms a 600 s read timeout.
            urlConnection.setConnectTimeout(1000*150);  
            urlConnection.setReadTimeout(1000*600);  
            urlConnection.setRequestMethod("GET");  
          
            InputStream inStream  = urlConnection.getInputStream();  
            // 把在inStream中读取的数据写入outStream
            try {
            	ByteArrayOutputStream outStream = new ByteArrayOutputStream();  
                int len = 0;  
                byte[] buffer = new byte[4096];  
                while ((len = inStream.read(buffer)) != -1) {  
                    outStream.write(buffer, 0, len);  
                }  
                inStream.close();  
                byte[] data = outStream.toByteArray();  
                
                // An empty body returns null, and bytes that BitmapFactory cannot decode also give
                // null.
                if(data != null && data.length > 0)
                {
                	return BitmapFactory.decodeByteArray(data, 0, data.length);
                }
                
			} catch (Exception e) {
				throw e;
			}
            return null;  
        } catch (Throwable e) {  
            throw e;
        }  
        finally {
        	if(urlConnection != null)
        	{
        		urlConnection.disconnect();  
        	}
        }
    }  
	
	public void startLoad()
	{
		// Images already on disk go to the pool built with (10, 10), and downloads go to the one
		// built with (2, 2).
		if(image.getCacheFile().exists())
		{
			largePool.execute(this);
		}
		else
		{
			smallPool.execute(this);
		}
	}
	
	public static Bitmap decodeCachedBitmap(File imageFile) throws IOException {
        if (!imageFile.exists()) {
            return null;
        }
        return (android.graphics.BitmapFactory.decodeFile(imageFile.getPath()));
    }
	
	private static  PayThreadPool largePool = new PayThreadPool(10, 10);
	private static PayThreadPool smallPool = new PayThreadPool(2, 2);
}
