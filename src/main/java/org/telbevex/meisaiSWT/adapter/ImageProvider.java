/*
 * Builds a new JFace ImageRegistry holding five GIF image descriptors. Each is keyed by its file
 * name without extension and loaded through a "file:" URL. The URL points into the img directory
 * that LocationHandler returns for type 3.
 */
package org.telbevex.meisaiSWT.adapter;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;

/**
 * 画像を表示するクラスです。
 * 
 */
public class ImageProvider {

    private LocationHandler handler = new LocationHandler();

    /**
     * イメージレジストリを取得します。
     * 
     * @return イメージレジストリを返します。
     */
    public ImageRegistry getImageRegistry() {
        // イメージレジストリ
        org.eclipse.jface.resource.ImageRegistry registry = new ImageRegistry();

        // The same variable is reused for each image URL in turn.
        URL url = null;
        try {
            // The URL is formed by putting "file:" before the absolute directory path.
            url = new URL(new StringBuffer("file:").append(
                    handler.handler(3)).append("/gns16.gif").toString());
            registry.put("gns16", ImageDescriptor.createFromURL(url));
            url = new URL(new StringBuffer("file:").append(
                    handler.handler(3)).append("/gns32.gif").toString());
            registry.put("gns32", ImageDescriptor.createFromURL(url));
            url = new URL(new StringBuffer("file:").append(
                    handler.handler(3)).append("/gns210.gif").toString());
            registry.put("gns210", ImageDescriptor.createFromURL(url));
            url = new URL(new StringBuffer("file:").append(
                    handler.handler(3)).append("/db.gif").toString());
            registry.put("db", ImageDescriptor.createFromURL(url));
            url = new URL(new StringBuffer("file:").append(
                    handler.handler(3)).append("/table.gif").toString());
            registry.put("table", ImageDescriptor.createFromURL(url));
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        }

        return registry;
    }

}
