/*
 * Joins an array of agent names with newlines and encrypts the result with AES in ECB mode with
 * PKCS5 padding. The key comes from a fixed byte array. The ciphertext is written to settings.ini
 * in the directory LocationHandler returns for type 5. cryptor prepares the text and delegates to
 * encrypt. Failures are printed rather than thrown.
 */
package org.telbevex.meisaiSWT.adapter;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.SecretKeySpec;

/**
 * 暗号化をするためのクラスです。
 * 
 */
public class Cryptor {

    /** ロケーションハンドラ */
    private LocationHandler handler = new LocationHandler();
    /** 暗号化されるファイル */
    private String enFile = new StringBuffer(handler.handler(5)).append(
            "/settings.ini").toString();
    /** 暗号前のファイル */
    private String deFile = new StringBuffer(handler.handler(5)).append(
            "/settings.tmp").toString();

    /** 暗号化のためのバイトデータ */
    private byte[] secretKey = "CHANGE_ME_16BYTE".getBytes();

    /**
     * 入力された代理店名を暗号化します。
     * 
     * @param arr 文字列の配列です。
     * @throws Exception
     */
    public void cryptor(String[] arr) throws Exception {

        // 配列内の代理店名を文字列連結
        String agentName = "";
        // Puts a newline between elements but not after the last. For example, {"A","B","C"}
        // becomes "A\nB\nC". The array needs at least one element, or the index below goes out of
        // range.
        for (int i = 0; i < arr.length - 1; i++) {
            agentName = new StringBuffer(agentName).append(arr[i])
                    .append("\n").toString();
        }
        agentName = new StringBuffer(agentName).append(arr[arr.length - 1])
                .toString();

        // 512バイトを超える場合はメッセージを出力
        if (agentName.getBytes().length > 512) {
            // Only prints a message; execution still continues to encrypt.
            System.out.println("処理できません");
        }

        encrypt(agentName);
    }

    /**
     * 暗号化します。
     * 
     * @param agentName 代理店名です。
     */
    public void encrypt(String agentName) {
        Cipher ch = null;

        // AES accepts only 16-, 24- or 32-byte keys. Any other length makes init throw, and
        // encrypt then returns without writing a file.
        SecretKeySpec sKey = new SecretKeySpec(secretKey, "AES");
        try {
            ch = Cipher.getInstance("AES/ECB/PKCS5Padding");
            ch.init(Cipher.ENCRYPT_MODE, sKey);
        } catch (Exception e1) {
            e1.printStackTrace();
            return;
        }

        // 暗号化されたファイル
        BufferedOutputStream os = null;
        try {
            // FileOutputStream replaces any existing settings.ini.
            os = new BufferedOutputStream(new FileOutputStream(enFile));
            // Encrypts and writes in one step. PKCS5 padding rounds the output up to the next
            // multiple of 16 bytes: 20 input bytes give 32, and 16 give 32. The text is encoded
            // with the platform default charset.
            os.write(ch.doFinal(agentName.getBytes()));
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IllegalBlockSizeException e1) {
            e1.printStackTrace();
        } catch (BadPaddingException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            // The stream is closed in finally, so a partial write still releases the file.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }
}
