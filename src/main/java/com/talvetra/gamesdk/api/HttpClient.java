package com.talvetra.gamesdk.api;

import com.talvetra.gamesdk.exception.MDKException;
import com.talvetra.gamesdk.util.MDKError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The API's HTTP client: url-encoded or multipart POST and GET, one connection a request. A host
 * the host table knows is reached at its current address (IP fail-over) with its connect timeout,
 * and the table is told how the request ended. A server certificate must chain to a root the
 * system trusts, or else to the root CA file the host table downloads.
 */
class HttpClient {
	private static final String BOUNDARY = "----MDKFormBoundary154";
	private static SSLSocketFactory sslSocketFactory = null;

	static byte[] post(String url, Map<String, String> form, FormFile[] files,
			Map<String, String> headers) throws Exception {
		HttpURLConnection conn = openConnection(url, null, headers);
		int status = 2;
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", files == null ? "application/x-www-form-urlencoded"
					: "multipart/form-data; boundary=" + BOUNDARY);
			OutputStream out = conn.getOutputStream();
			try {
				if (files == null) {
					out.write(encodeParams(form).getBytes("UTF-8"));
				} else {
					writeMultipart(out, form, files);
				}
			} finally {
				IoUtils.closeQuietly(out);
			}
			byte[] result = readResponse(conn);
			status = 1;
			return result;
		} finally {
			HostManager.getInstance().finishConnection(conn, status);
			conn.disconnect();
		}
	}

	static byte[] get(String url, Map<String, String> params, Map<String, String> headers)
			throws Exception {
		HttpURLConnection conn = openConnection(url, params, headers);
		int status = 2;
		try {
			byte[] result = readResponse(conn);
			status = 1;
			return result;
		} finally {
			HostManager.getInstance().finishConnection(conn, status);
			conn.disconnect();
		}
	}

	/**
	 * A connection to the url with the params added to its query, not yet connected.
	 */
	static HttpURLConnection openConnection(String urlString, Map<String, String> params,
			Map<String, String> headers) throws IOException {
		if (params != null && !params.isEmpty()) {
			urlString += (urlString.indexOf('?') < 0 ? "?" : "&") + encodeParams(params);
		}
		final URL url = new URL(urlString);
		ApiHost apiHost = HostManager.getInstance().getApiHost(url.getHost());
		URL target = url;
		if (apiHost != null && !url.getHost().equals(apiHost.getCurrentHost())) {
			target = new URL(url.getProtocol(), apiHost.getCurrentHost(), url.getPort(), url.getFile());
		}
		HttpURLConnection conn = (HttpURLConnection) target.openConnection();
		conn.setConnectTimeout(apiHost != null && apiHost.getConnectTimeout() > 0
				? (int) apiHost.getConnectTimeout() : 15000);
		conn.setReadTimeout(30000);
		conn.setUseCaches(false);
		if (conn instanceof HttpsURLConnection) {
			HttpsURLConnection https = (HttpsURLConnection) conn;
			https.setSSLSocketFactory(getSslSocketFactory());
			if (target != url) {
				// The certificate names the host, not the address it is reached at
				https.setHostnameVerifier(new HostnameVerifier() {
					@Override
					public boolean verify(String address, SSLSession session) {
						return HttpsURLConnection.getDefaultHostnameVerifier().verify(url.getHost(), session);
					}
				});
			}
		}
		if (target != url) {
			conn.setRequestProperty("Host", url.getHost());
		}
		if (headers != null) {
			for (Map.Entry<String, String> header : headers.entrySet()) {
				conn.setRequestProperty(header.getKey(), header.getValue());
			}
		}
		HostManager.getInstance().bindConnection(conn, apiHost);
		return conn;
	}

	private static byte[] readResponse(HttpURLConnection conn) throws IOException, MDKException {
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new MDKException(MDKError.CLIENT_HTTP_STATUSERROR, MDKError.EMSG_HTTP_STATUSERROR);
		}
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			copy(in, bytes);
			return bytes.toByteArray();
		} finally {
			IoUtils.closeQuietly(in);
		}
	}

	/** name=value pairs, UTF-8 url-encoded; fields without a value are left out. */
	private static String encodeParams(Map<String, String> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> param : params.entrySet()) {
				if (param.getValue() != null) {
					sb.append(sb.length() > 0 ? "&" : "").append(URLEncoder.encode(param.getKey(), "UTF-8"))
							.append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
				}
			}
		}
		return sb.toString();
	}

	private static void writeMultipart(OutputStream out, Map<String, String> form, FormFile[] files)
			throws IOException {
		StringBuilder sb = new StringBuilder();
		if (form != null) {
			for (Map.Entry<String, String> field : form.entrySet()) {
				if (field.getValue() != null) {
					sb.append("--").append(BOUNDARY).append("\r\nContent-Disposition: form-data; name=\"")
							.append(field.getKey()).append("\"\r\n\r\n").append(field.getValue()).append("\r\n");
				}
			}
		}
		out.write(sb.toString().getBytes("UTF-8"));
		for (FormFile file : files) {
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + file.formField
					+ "\"; filename=\"" + file.fileName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
					.getBytes("UTF-8"));
			InputStream in = new FileInputStream(file.file);
			try {
				copy(in, out);
			} finally {
				IoUtils.closeQuietly(in);
			}
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[4096];
		for (int len; (len = in.read(buffer)) != -1;) {
			out.write(buffer, 0, len);
		}
	}

	private static synchronized SSLSocketFactory getSslSocketFactory() throws IOException {
		if (sslSocketFactory == null) {
			try {
				final X509TrustManager system = trustManager(null);
				SSLContext context = SSLContext.getInstance("TLS");
				context.init(null, new TrustManager[] { new X509TrustManager() {
					@Override
					public void checkServerTrusted(X509Certificate[] chain, String authType)
							throws CertificateException {
						try {
							system.checkServerTrusted(chain, authType);
						} catch (CertificateException e) {
							File caFile = HostManager.getInstance().getLocalCaFile();
							if (caFile == null) {
								throw e;
							}
							caTrustManager(caFile).checkServerTrusted(chain, authType);
						}
					}

					@Override
					public void checkClientTrusted(X509Certificate[] chain, String authType)
							throws CertificateException {
						system.checkClientTrusted(chain, authType);
					}

					@Override
					public X509Certificate[] getAcceptedIssuers() {
						return system.getAcceptedIssuers();
					}
				} }, null);
				sslSocketFactory = context.getSocketFactory();
			} catch (GeneralSecurityException e) {
				throw new IOException(e);
			}
		}
		return sslSocketFactory;
	}

	/** The trust manager of the root CA file (DER). */
	private static X509TrustManager caTrustManager(File caFile) throws CertificateException {
		InputStream in = null;
		try {
			in = new FileInputStream(caFile);
			KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			keyStore.load(null, null);
			keyStore.setCertificateEntry("momo_root", CertificateFactory.getInstance("X.509").generateCertificate(in));
			return trustManager(keyStore);
		} catch (IOException | GeneralSecurityException e) {
			throw new CertificateException(e);
		} finally {
			IoUtils.closeQuietly(in);
		}
	}

	/** The X509 trust manager of the key store, or of the system's roots for null. */
	private static X509TrustManager trustManager(KeyStore keyStore) throws GeneralSecurityException {
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		factory.init(keyStore);
		return (X509TrustManager) factory.getTrustManagers()[0];
	}
}
