/*
 * Builds a new JFace ColorRegistry on each call with three named RGB entries, "pink", "white" and
 * "blue", for lookup by key.
 */
package org.telbevex.meisaiSWT.adapter;

import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.swt.graphics.RGB;

/**
 * 色を表示するクラスです。
 * 
 */
public class ColorProvider {

    /** 色付け判定 */
    public static boolean coloring = true;

    /**
     * カラーレジストリを取得します。
     * 
     * @return カラーレジストリを返します。
     */
    public ColorRegistry getColorRegistry() {
        // Each call returns its own registry instance rather than a shared one.
        org.eclipse.jface.resource.ColorRegistry cRegistry = new ColorRegistry();

        RGB rgbWhite = new RGB(255, 255, 255);
        RGB rgbPink = new RGB(254, 224, 231);
        // Leading zeros make these octal literals, but they are all zero.
        RGB rgbBlue = new RGB(000, 000, 255);

        cRegistry.put("pink", rgbPink);
        cRegistry.put("white", rgbWhite);
        cRegistry.put("blue", rgbBlue);

        return cRegistry;
    }
}
