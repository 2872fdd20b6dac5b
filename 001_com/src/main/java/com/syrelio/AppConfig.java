/*
 * Holds screen size, layout offsets, fonts and key codes as static fields shared by the program.
 * loadConfig can overwrite the defaults from a bundled key=value text resource. It reads the
 * resource with readTextResource, cuts it with splitLines and then split, and parses each value
 * into the matching field. The singleton carries no state of its own, since every setting is
 * static.
 */
package com.syrelio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class AppConfig {
	private static AppConfig instance;
	// Configurações gerais
	public static int screenWidth = 240; // Largura da tela
	public static int screenHeight = 320; // Altura da tela
	/**
	 * The unsigned shift halves the size, so the default 240 gives 120 here and 320 gives 160 for
	 * centerY. loadConfig repeats the shift whenever it replaces a dimension.
	 */
	public static int centerX = screenWidth >>> 1; // Calcula centro X
	public static int centerY = screenHeight >>> 1; // Calcula centro Y

	// Definição de fontes
	// Obtém a fonte padrão
	private static final Font defaultFont = Font.getDefaultFont();
	public static final Font largeFont = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_LARGE);
	public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);

	/**
	 * Configurações X e Y, índices 0-3
	 */
	public static int[] xSettings = new int[4]; // Array para posições X
	public static int[] ySettings = new int[4]; // Array para posições Y

	// Outras configurações
	public static boolean[] levelCleared;
	public static boolean[] chapterOpen;

	// Outras configurações
	public static int keyUp = -1;
	public static int keyDown = -2;
	public static int keyLeft = -3;
	public static int keyRight = -4;
	public static int keyFire = -5;
	public static int keySoftLeft = -6;
	public static int keySoftRight = -7;

	// Construtor privado do Singleton
	private AppConfig() {
	}

	/**
	 * Created on the first call; later calls return the same object.
	 */
	public static final AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}

	/**
	 * Carrega configurações do arquivo config.txt
	 * Formato esperado: chave=valor
	 */
	public final void loadConfig() {
		String[] lines = splitLines(readTextResource("/res/config/config.txt"));
		for (int i = 0; i < lines.length; i++) {
			String[] data = split(lines[i], '=');
			// Each line has its own try, so a bad line is skipped and later lines still load. An
			// empty line gives an empty array, and "width=" gives only "width", so data[0] or
			// data[1] throws. Keys are case-sensitive and unknown keys are ignored.
			try {
				if (data != null) {
					if (data[0].equals("width")) {
						screenWidth = Integer.parseInt(data[1]);
						centerX = screenWidth >>> 1;
					} else if (data[0].equals("height")) {
						screenHeight = Integer.parseInt(data[1]);
						centerY = screenHeight >>> 1;
					} else if (data[0].equals("X_SETTING0")) {
						xSettings[0] = Integer.parseInt(data[1]);
					} else if (data[0].equals("X_SETTING1")) {
						xSettings[1] = Integer.parseInt(data[1]);
					} else if (data[0].equals("X_SETTING2")) {
						xSettings[2] = Integer.parseInt(data[1]);
					} else if (data[0].equals("X_SETTING3")) {
						xSettings[3] = Integer.parseInt(data[1]);
					} else if (data[0].equals("Y_SETTING0")) {
						ySettings[0] = Integer.parseInt(data[1]);
					} else if (data[0].equals("Y_SETTING1")) {
						ySettings[1] = Integer.parseInt(data[1]);
					} else if (data[0].equals("Y_SETTING2")) {
						ySettings[2] = Integer.parseInt(data[1]);
					} else if (data[0].equals("Y_SETTING3")) {
						ySettings[3] = Integer.parseInt(data[1]);
					} else if (data[0].equals("SPEED_FLY")) {

					}
				}
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Lê um arquivo de texto de recurso em UTF-8
	 * 
	 * @param resourceName Nome do arquivo de recurso
	 * @return Conteúdo do arquivo como String
	 */
	public final String readTextResource(String resourceName) {
		InputStream is = this.getClass().getResourceAsStream(resourceName);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] data = new byte[512];
		int size;
		String value = null;
		try {
			is.skip(3); // Pula marcador de ordem de bytes
			// Copies in 512-byte chunks until read returns no more data, so any file length is
			// handled.
			while ((size = is.read(data)) > 0) {
				baos.write(data, 0, size);
			}
			data = baos.toByteArray();
			// Decoding the whole buffer at once keeps a multi-byte character split across two
			// chunks intact.
			value = new String(data, "UTF-8");
			baos.close();
			is.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return value.trim();
	}

	/**
	 * Divide strings por caractere separador
	 */
	public static final String[] split(String str, char cSplitter) {
		// Cuts at every separator and trims each piece. Consecutive separators give empty strings,
		// a trailing separator adds no empty last piece, and empty input gives an empty array. For
		// example, "x = 5" with '=' gives "x" and "5".
		if (str == null)
			return null;
		Vector vList = new Vector();
		String sTemp;
		int nStrLength = str.length();
		int nStart = 0;
		for (int i = 0; i < nStrLength; i++) {
			if (str.charAt(i) == cSplitter) {
				sTemp = str.substring(nStart, i).trim();
				vList.addElement(sTemp);
				nStart = i + 1;
			} else if (i == nStrLength - 1) {
				sTemp = str.substring(nStart).trim();
				vList.addElement(sTemp);
				break;
			}
		}
		String[] result = new String[vList.size()];
		vList.copyInto(result);
		return result;
	}

	/**
	 * Versão específica para dividir linhas
	 */
	public static final String[] splitLines(String str) {
		// Splits at '\n' and drops a '\r' just before it, so LF and CRLF text give the same
		// trimmed lines. For example, "a\r\nb" gives "a" and "b", and a trailing newline adds no
		// empty line.
		if (str == null)
			return null;
		Vector vList = new Vector();
		String sTemp;
		int nStrLength = str.length();
		int nStart = 0;
		for (int i = 0; i < nStrLength; i++) {
			if (str.charAt(i) == '\n') {
				if (i == 0 || str.charAt(i - 1) != '\r') {
					sTemp = str.substring(nStart, i).trim();
					vList.addElement(sTemp);
					nStart = i + 1;
				} else {
					sTemp = str.substring(nStart, i - 1).trim();
					vList.addElement(sTemp);
					nStart = i + 1;
				}
			} else if (i == nStrLength - 1) {
				if (i == 0 || str.charAt(i - 1) != '\r') {
					sTemp = str.substring(nStart).trim();
					vList.addElement(sTemp);
				} else {
					sTemp = str.substring(nStart, i - 1).trim();
					vList.addElement(sTemp);
				}
			}
		}
		String[] result = new String[vList.size()];
		vList.copyInto(result);
		return result;
	}
}
