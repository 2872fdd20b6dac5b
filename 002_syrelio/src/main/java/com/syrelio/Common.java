package com.syrelio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 *
 * Lớp Common lưu giữ các hằng biến dùng chung cho các lớp khác, truy cập
 * bằng điền đường dẫn tương đối: Common.WIDTH  
 */
public class Common {
    
    /**
     * Single shared instance, created lazily on the first getInstance call; there is no
     * synchronization.
     */
    static Common instance;
    
    /**
     * Thiết lập ban đầu cho thiết bị
     */
    private Common(){ }
    
    public static final Common getInstance(){
        if(instance == null){
            instance = new Common();
        }
        return instance;
    }
    
    /**
     * Classpath resource read by setConfig; each line holds one key=value pair.
     */
    public final String URL_CONFIG = "/res/config/config.txt";

    /**
     * Kích thước hiển thị giao diện của thiết bị
     */
    public static final Font largeFont  = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
    public static final Font defaultFont  = Font.getDefaultFont();
    public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    
    /**
     * Defaults used until setConfig overrides them; setFeature assigns these statics directly.
     */
    public static int WIDTH = 240;
    public static int HEIGHT = 320;
    /**
     * Computed once at class load from the defaults (240 >>> 1 = 120); setFeature recomputes them
     * whenever width or height is read from the config.
     */
    public static int HALF_WIDTH  = WIDTH >>> 1;
    public static int HALF_HEIGHT = HEIGHT >>> 1;


    /**
     * Four slots per axis, filled only by the config keys X_SETTING0..3 and Y_SETTING0..3; any
     * slot not in the config stays 0.
     */
    public static int X_SETTING[] = new int[4];
    public static int Y_SETTING[] = new int[4];
    
    public static final int MENU_DISTANCE = 3;

    /**
     * NUM_MODES times PER_MODES gives NUM_LEVELS: 5 x 20 = 100.
     */
    public static final int NUM_LEVELS = 100;
    public static final int NUM_MODES = 5;
    public static final int PER_MODES = 20;
    public static boolean PASS_LEVEL[] = null;
    public static boolean PASS_MODE[] = null;

    /**
     * Hằng số qui ước cho các phím điều khiển của thiết bị di động
     */
    public static int KEY_UP = -1;
    public static int KEY_DOWN = -2;
    public static int KEY_LEFT = -3;
    public static int KEY_RIGHT = -4;
    public static int KEY_FIRE = -5;
    public static int	KEY_SOFT_LEFT = -6;
    public static int    KEY_SOFT_RIGHT = -7;

    /**
     * Digit, pound and star keys are compared by their character code, so KEY_5 is 53.
     */
    public static final int KEY_0 = '0';
    public static final int KEY_1 = '1';
    public static final int KEY_2 = '2';
    public static final int KEY_3 = '3';
    public static final int KEY_4 = '4';
    public static final int KEY_5 = '5';
    public static final int KEY_6 = '6';
    public static final int KEY_7 = '7';
    public static final int KEY_8 = '8';
    public static final int KEY_9 = '9';

    public static final int KEY_POUND = '#';
    public static final int KEY_STAR = '*';

	
    /**
     * Phương thức thiết lập các đối tượng
     * @param feature (String[] response) chuỗi dữ liệu thiết lập sau khi tách từ file config
     */
    public final void setFeature(String[] feature){
        // Keys are matched exactly and case-sensitively, and unknown keys are ignored. A line with
        // a known key but no value makes feature[1] throw, and so does an empty line at
        // feature[0]; setConfig catches these.
        if(feature == null)
            return;
        if(feature[0].equals("width")){
            WIDTH = Integer.parseInt(feature[1]);
            HALF_WIDTH = WIDTH >>> 1;
        }else if(feature[0].equals("height")){
            HEIGHT = Integer.parseInt(feature[1]);
            HALF_HEIGHT = HEIGHT >>> 1;
        }else if(feature[0].equals("KEY_UP")){
            KEY_UP = Integer.parseInt(feature[1]);
        }else if(feature[0].equals("KEY_DOWN")){
            KEY_DOWN = Integer.parseInt(feature[1]);
        }else if(feature[0].equals("KEY_LEFT")){
            KEY_LEFT = Integer.parseInt(feature[1]);
        }else if(feature[0].equals("KEY_RIGHT")){
            KEY_RIGHT = Integer.parseInt(feature[1]);
        }else if(feature[0].equals("KEY_FIRE")){
            KEY_FIRE = Integer.parseInt(feature[1]);           
        }else if(feature[0].equals("KEY_SOFT_LEFT")){
            KEY_SOFT_LEFT = Integer.parseInt(feature[1]);      	
        }else if(feature[0].equals("KEY_SOFT_RIGHT")){
            KEY_SOFT_RIGHT = Integer.parseInt(feature[1]);
        }else if(feature[0].equals("X_SETTING0")){
            X_SETTING[0] = Integer.parseInt(feature[1]);           
        }else if(feature[0].equals("X_SETTING1")){
            X_SETTING[1] = Integer.parseInt(feature[1]);      
        }
        else if(feature[0].equals("X_SETTING2")){
            X_SETTING[2] = Integer.parseInt(feature[1]);
        }else if(feature[0].equals("X_SETTING3")){
            X_SETTING[3] = Integer.parseInt(feature[1]);                
        } else if(feature[0].equals("Y_SETTING0")){
            Y_SETTING[0] = Integer.parseInt(feature[1]);           
        }else if(feature[0].equals("Y_SETTING1")){
            Y_SETTING[1] = Integer.parseInt(feature[1]);      
        }
        else if(feature[0].equals("Y_SETTING2")){
            Y_SETTING[2] = Integer.parseInt(feature[1]);
        }else if(feature[0].equals("Y_SETTING3")){
            Y_SETTING[3] = Integer.parseInt(feature[1]);
        }else if(feature[0].equals("SPEED_FLY")){
            // This key writes into a static of CanvasGame rather than into Common.
            CanvasGame.SPEED_FLY = Integer.parseInt(feature[1]);
        }

    }
	
    /**
     * Phương thức thiết lập các đối tượng
     */
    public final void setConfig(){
        // Lines are split on '\n', a trailing '\r' is dropped, and each piece is trimmed before
        // being split on '='.
        String data = loadText(URL_CONFIG);
        String[] items = spliteString(data);
        for(int i = 0; i < items.length; i++){
            String[] feature = spliteString(items[i], '=');
            // Each line gets its own try block, so a bad number or a malformed line is skipped
            // without stopping the lines after it.
            try{
                setFeature(feature);
            }catch(Exception e){}
        }
    }


    /**
     * Phương thức load file văn bản thông qua đường dẫn của file
     * @param url (String) đường dẫn của file
     * @return (String) nội dung của file
     */
    public final String loadText(String url){
        String content = null;
        InputStream is = getClass().getResourceAsStream(url);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte dataTemp[] = new byte[512];
        int length = -1;
        try{
            // The first three bytes are always discarded, which matches a UTF-8 byte order mark. A
            // file saved without one loses its first three characters.
            is.skip(3);
            // read returns -1 at end of stream, which ends the loop.
            while((length = is.read(dataTemp)) > 0){
                baos.write(dataTemp, 0, length);
            }
            byte data[] = baos.toByteArray();
            content = new String(data, "UTF-8");
            baos.close();
            is.close();
        }catch(IOException ioe){ioe.printStackTrace(); }
        return content.trim();
    }

    
    /**
     * Phương thức tách chuỗi theo một ký tự
     * @param src (String) chuỗi gốc cần tách
     * @param ch (char) ký tự căn cứ để tách
     * @return kiểu mảng String[] với các phần tử là chuỗi con (loại bỏ khoảng trắng)
     */
    public final static String[] spliteString(String src, char ch){
        if(src == null)         return null;
        String result[] = null;
        Vector v = new Vector();
        int pos = 0;
        String subStr = null;
        for(int i = 0; i < src.length(); i++){
            if(src.charAt(i) == ch){
                subStr = src.substring(pos, i).trim();
                v.addElement(subStr);
                pos = i + 1;//Vi tri sau char ch
            }else if(i == src.length() - 1){
                subStr = src.substring(pos).trim();
                v.addElement(subStr);
                break;
            }
        }
        result = new String[v.size()];
        v.copyInto(result);
        return result;
    }

    
    /**
     * Splits into lines on '\n', dropping a '\r' that directly precedes it. Blank lines become
     * empty strings, and a final '\n' adds no empty last element. Null input returns null.
     */
    public final static String[] spliteString(String src){
        if(src == null)         return null;
        String result[] = null;
        Vector v = new Vector();
        int pos = 0;
        String subStr = null;
        for(int i = 0; i < src.length(); i++){
            if(src.charAt(i) == '\n'){//new line
                if(i != 0 && src.charAt(i - 1) == '\r'){
                    subStr = src.substring(pos, i - 1).trim();
                }else{
                    subStr = src.substring(pos, i).trim();
                }
                v.addElement(subStr);
                pos = i + 1;//Vi tri sau ky tu xuong dong
            }else if(i == src.length() - 1){
                if(i != 0 && src.charAt(i - 1) == '\r'){
                    subStr = src.substring(pos, i - 1).trim();
                }else{
                    subStr = src.substring(pos).trim();
                }
                v.addElement(subStr);
            }
        }
        result = new String[v.size()];
        v.copyInto(result);
        return result;
    }
    

}//end class Common
