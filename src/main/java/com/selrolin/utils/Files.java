/*
 * Keeps an image cache in the "pharmacist/imageinfo_cache/" folder under external storage, naming
 * each file by EwaveHash.mixHashStr of its URL. saveImage(URL, data), readImage(filename), compare
 * and deleteFile all hash the same string into the same sd_card+path folder, so a URL saved with
 * one can be found by the others. saveData always creates the cache folder first, even when it is
 * given another path. readData returns null for a missing file rather than throwing. Separate
 * helpers write Bitmaps to files as PNG or JPEG.
 */
package com.selrolin.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.ByteArrayBuffer;

public class Files {
	private static boolean flag = false;
	//这里是我放置图片的位置
   private static String sd_card = Environment.getExternalStorageDirectory().getAbsolutePath()+"/pharmacist/";
   /**
    * Relative to sd_card; the two are always joined as sd_card+path, so this must keep its
    * trailing slash.
    */
   private static String path = "imageinfo_cache/";
   /**
    * 创建文件夹
    */
   public static void mkdir(){
    // mkdirs also creates a missing "pharmacist" parent folder.
    File file = new File(sd_card+path);
    if(!file.exists()){
     file.mkdirs();
    }
   }
   
   /**
    * The file name is the hash of the URL, so any URL string maps to a flat file name inside the
    * cache folder.
    */
   public static void saveImage(String URL,byte[] data) throws IOException{
    String name = EwaveHash.mixHashStr(URL);
    //调用saveData保存数据
    saveData(sd_card+path, name, data); 
   }
   /**
    * 保存图片到SD卡
    * @param path 路径
    * @param picName 图片的名称
    * @param data 图片数据流
    * @throws IOException
    */
   public static void saveImage(String path,String picName,byte[] data) throws IOException{
    //调用saveData保存数据
    saveData(path, picName, data); 
   }

   /**
    * Hashes the name exactly as saveImage(URL, data) does, so passing the same URL reads back the
    * same file.
    */
   public static byte[] readImage(String filename) throws IOException{
    String name = EwaveHash.mixHashStr(filename);
      //返回读取到的数据
    return readData(sd_card+path, name);
   }
   /**
    * 读取图片
    * @param filename 文件名称
    * @param pathString 文件路径
    * @return
    * @throws IOException
    */
   public static byte[] readImage(String filename,String pathString) throws IOException{
	   // A ".jpg" extension is added here, while the one-argument overload uses the hashed name
	   // with no extension.
	     //返回读取到的数据
	   return readData(pathString, filename+".jpg");
  }

   /**
    * 读取数据
    * @param path 路径
    * @param name 文件名称
    */
   public static byte[] readData(String path,String name) throws IOException{
    // Stays null when the file does not exist, so callers must check for null.
    byte[] tmp = null;
    //根据传进来的路径和名称生成文件
    String paths = path+name;
    File file = new File(paths);
    //验证文件是否存在
    if(file.exists()){
     //如果文件存在，通过文件输入流读取数据
     InputStream inputstream = new FileInputStream(file);
     //获取数据在内存存放位置
     ByteArrayBuffer buffer = new ByteArrayBuffer(1024);
     //开辟一个长度为1024字节的读取缓冲区
     byte[] temp = new byte[1024];
     int len = 0;
     try {
     //通过循环从inputstream中读取数据到buffer中
     while((len = inputstream.read(temp))!=-1){
      // Only len bytes are appended, so a short final read does not add stale bytes left in temp
      // from the previous pass.
      buffer.append(temp, 0, len);
     }
     } finally {
     //关闭输入流
     inputstream.close();
     }
     //获取数据
     tmp = buffer.toByteArray();
    } 
    return tmp;
   }
   

  /**
   * 保存文件
   * @param path 路径
   * @param fileName 文件名称
   * @param data 图片数据流
   */
  public static void saveData(String path,String fileName,byte[] data) throws IOException{
   //创建文件夹
   mkdir();
   //创建文件
   File file = new File(path+fileName);
   //创建文件输出流
   FileOutputStream outStream = new FileOutputStream(file);
   // The finally block closes the stream even when the write fails, and the IOException still goes
   // to the caller.
   try {
   //写入数据
   outStream.write(data);
   } finally {
   //关闭文件流
   outStream.close();
   }
  }
  
  /**
   * 比较有无缓存中的数据
   * @param url
   * @return boolean 是否有该图片
   */
  public static boolean compare(String url){
   // Uses the same hashed name as saveImage, so true means this URL is already cached.
   String name = EwaveHash.mixHashStr(url);
   String paths = sd_card+path+name;
   File file = new File(paths);
   return file.exists();
  }
  
  
  /* 
   * 以PNG格式保存图片到/sdcard/下，文件名为bitName
   */
  public static void saveMyBitmap(String bitName,Bitmap mBitmap){  
      // The path is fixed under /sdcard/ and ignores sd_card; if the stream cannot be opened,
      // nothing is saved.
      File f = new File("/sdcard/" + bitName);  
      // A failure here is ignored, because opening the FileOutputStream below creates the file
      // anyway.
      try {  
          f.createNewFile();  
      } catch (IOException e) {  
          
      }  
      FileOutputStream fOut = null;  
      try {  
          fOut = new FileOutputStream(f);  
      } catch (FileNotFoundException e) {  
          e.printStackTrace();  
          return;
      }  
      // PNG is lossless, so the quality value 100 has no effect on the output.
      mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);  
      try {  
          fOut.flush();  
      } catch (IOException e) {  
          e.printStackTrace();  
      }  
      try {  
          fOut.close();  
      } catch (IOException e) {  
          e.printStackTrace();  
      }  
  }  
  
  public static void deleteFile(String url){
	   // Removes the cached copy for this URL; nothing happens when no such file exists.
	   String name = EwaveHash.mixHashStr(url);
	   String sPath=sd_card+path+name;  
       File file = new File(sPath);  
       // 路径为文件且存在则进行删除  
       if (file.isFile() && file.exists()) {  
           file.delete();  
       }
	  }

  
  
  /*
   * 保存文件到sdcard卡；目录是新建的时以PNG格式写入，否则以JPEG格式写入
   */
	 public boolean saveMyBitmap(String bitName, Bitmap mBitmap, String imgDir) {
	      try {  
	          File dirFile = new File(imgDir);  
	          boolean creadok = false;  
	          Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;  
	          // The format is PNG only when this call creates the folder; for a folder that
	          // already exists it is JPEG, and the file name ends in ".jpg" in both cases.
	          if (!dirFile.exists() && !dirFile.isDirectory()) {  
	              creadok = dirFile.mkdirs();  
	              if (!creadok) {  
	                  return false;  
	              }  
	              format = Bitmap.CompressFormat.PNG;  
	          }  
	  
	          java.io.File myCaptureFile = new java.io.File(imgDir + bitName
	                  + ".jpg");  
	          try { // 创建文件  
	              myCaptureFile.createNewFile();  
	          } catch (IOException e) {  
	              return false;  
	          }  
	          // 创建文件流  
	          FileOutputStream fOut = null;  
	          try {  
	              fOut = new FileOutputStream(myCaptureFile);  
	          } catch (FileNotFoundException e) {  
	              e.printStackTrace();  
	              return false;  
	          }  
	          mBitmap.compress(format, 100, fOut);  
	          try {  
	              fOut.flush();  
	          } catch (IOException e) {  
	              e.printStackTrace();  
	              // If this close throws, the outer catch handles the exception and still returns
	              // false.
	              fOut.close();
	              return false;  
	          }  
	          try {  
	              fOut.close();  
	          } catch (IOException e) {  
	              e.printStackTrace();  
	              return false;  
	          }  
	      } catch (Exception e) {  
	          e.printStackTrace();  
	          return false;  
	      }  
	      // True is reached only when the folder, the file, the compress, the flush and the close
	      // all succeeded.
	      return true;  
	  
	  }  
  
  
  
  
}
