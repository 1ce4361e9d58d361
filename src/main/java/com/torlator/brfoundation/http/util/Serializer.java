package com.torlator.brfoundation.http.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;

/**
 * Converts objects to and from Java serialization bytes.
 */
public class Serializer {

	private Serializer() {
	}

	public static byte[] serialize(Object object) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(object);
		out.close();
		return bytes.toByteArray();
	}

	/**
	 * Returns null when the bytes are not a serialized object of a known class.
	 */
	public static Object deserialize(byte[] data) throws IOException {
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (ObjectStreamException e) {
			return null;
		} catch (ClassNotFoundException e) {
			return null;
		}
	}
}
