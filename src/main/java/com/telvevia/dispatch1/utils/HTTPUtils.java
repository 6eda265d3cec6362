package com.telvevia.dispatch1.utils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

public class HTTPUtils {
	private static final String UTF_8 = "UTF-8";
	public static String HTTP_POST = "POST";
	public static String HTTP_GET = "GET";

	/**
	 * Method to generate string from input stream
	 * 
	 * @param stream
	 *            input stream that delivers the byte
	 * @return string generated from input stream
	 */
	private static String generateString(InputStream stream) throws IOException {
		// Each call keeps its own result, so calls on other threads never see it.
		String result = null;
		InputStreamReader reader = null;
		try {
			reader = new InputStreamReader(stream, UTF_8);
			BufferedReader bufferedReader = new BufferedReader(reader);
			StringBuilder builder = new StringBuilder();

			char[] buffer = new char[1024];
			// read returns -1 at end of stream and otherwise the number of chars filled. Only that
			// many are appended, so leftover chars from an earlier, longer read never reach the
			// result.
			for (int length = 0; (length = bufferedReader.read(buffer)) != -1;) {
				builder.append(buffer, 0, length);
			}

			result = builder.toString();
		} catch (UnsupportedEncodingException exception) {
			exception.printStackTrace();
		} catch (IOException exception) {
			exception.printStackTrace();
			// A connection lost while reading fails the request instead of returning part or none.
			throw exception;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException exception) {
					throw new IOException();
				}
			}

			if (stream != null) {
				try {
					stream.close();
				} catch (IOException exception) {
					throw new IOException();
				}
			}
		}

		return result;
	}

	/**
	 * Method to issue the HTTP GET request to the server
	 * 
	 * @param connection
	 *            {@linkplain HttpURLConnection} object
	 * @return {@linkplain String} server response
	 * @throws Exception
	 */
	public static String httpGet(HttpURLConnection connection) throws Exception {

		// The method has to be set before getResponseCode, because that call opens the connection.
		connection.setRequestMethod("GET");

		String result = null;
		try {
			// Any status other than 200, including other 2xx codes, is treated as a failure.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception();
			}

			InputStream in = new BufferedInputStream(
					connection.getInputStream());
			result = generateString(in);
		} catch (SocketTimeoutException timeoutException) {
			throw new SocketTimeoutException();
		} catch (UnsupportedEncodingException enCodingException) {
			throw new UnsupportedEncodingException();
		} catch (IOException ioException) {
			throw new IOException();
		} catch (Exception e) {
			throw new Exception();
		} finally {
			if (connection != null) {
				// Disconnecting in finally releases the connection on both success and failure.
				connection.disconnect();
			}
		}
		return result;
	}

	/**
	 * Method to issue the HTTP POST request to the server
	 * 
	 * @param connection
	 *            {@linkplain HttpURLConnection}object
	 * @param requestPayload
	 *            payload to be sent in POST request
	 * @return {@linkplain String} server response
	 * @throws Exception
	 */
	public static String httpPost(HttpURLConnection connection,
			String requestPayload) throws Exception {
		String result = null;
		try {
			connection.setRequestMethod("POST");
			// setDoOutput and the headers have to be set before getOutputStream, which connects.
			connection.setDoOutput(true);

			connection.setRequestProperty("Content-type", "application/json");
			connection.setRequestProperty("Accept", "application/json");

			OutputStream os = connection.getOutputStream();
			BufferedWriter writer = new BufferedWriter(
					new OutputStreamWriter(os));
			writer.write(requestPayload);
			writer.flush();
			// The payload is written and the writer closed before getResponseCode, which sends the
			// request and waits for the reply.
			writer.close();

			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception();
			}
			InputStream in = new BufferedInputStream(
					connection.getInputStream());
			result = generateString(in);
		} catch (SocketTimeoutException timeoutException) {
			throw new SocketTimeoutException();
		} catch (UnsupportedEncodingException enCodingException) {
			throw new UnsupportedEncodingException();
		} catch (IOException ioException) {
			throw new IOException();
		} catch (Exception e) {
			throw new Exception();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return result;
	}

}
