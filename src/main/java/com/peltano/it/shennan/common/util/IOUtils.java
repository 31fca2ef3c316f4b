/*
 * Converts objects to and from Java serialization bytes. Both directions print the exception and
 * return null on failure, so a non-serializable object or corrupt bytes reaches the caller as
 * null.
 */
package com.peltano.it.shennan.common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class IOUtils {
    public static byte[] objectToByteArrays(Object obj) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bos)) {
            out.writeObject(obj);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // The bytes are read after the try block closes the stream, because closing flushes the
        // object stream's buffered data into bos.
        return bos.toByteArray();
    }

    public static Object byteArraysToObject(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
