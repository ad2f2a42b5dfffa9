package com.garviren.tencentlive;

import android.graphics.Bitmap;

import com.tencent.live2.V2TXLiveDef;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * What the player's and the pusher's data models share: the document folder, the snapshot files
 * written into it, and the lookup that turns page script's integers into SDK constants.
 */
public class RYV2LiveDataModel {

    /**
     * This is null until setPath is called. new File(null, fileName) then resolves fileName on its
     * own.
     */
    private String docPath;

    public void setPath(String docPath) {
        this.docPath = docPath;
    }

    /**
     * The SDK constant at position value, in the SDK's own order. A value out of range gives the
     * first constant.
     */
    static <T extends Enum<T>> T hy(Class<T> type, int value) {
        T[] constants = type.getEnumConstants();
        // For a three-constant enum, 2 gives the third constant, and 3 or -1 gives the first. The
        // enum needs at least one constant.
        return value >= 0 && value < constants.length ? constants[value] : constants[0];
    }

    public V2TXLiveDef.V2TXLiveRotation hyRenderRotation(int rotation) {
        return hy(V2TXLiveDef.V2TXLiveRotation.class, rotation);
    }

    /**
     * Writes the bitmap as PNG to docPath/fileName, making the folders, and returns the file's
     * absolute path, or "" when it cannot be written.
     */
    public String jsImage(Bitmap image, String fileName) {
        File file = new File(docPath, fileName);
        // The result of mkdirs is ignored. If docPath is a plain file, the stream below throws and
        // the method answers "".
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            return image.compress(Bitmap.CompressFormat.PNG, 100, out) ? file.getAbsolutePath() : "";
        } catch (IOException e) {
            return "";
        }
    }
}
