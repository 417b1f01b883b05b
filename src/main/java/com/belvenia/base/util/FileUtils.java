/*
 * Manages files under one root folder on external storage. The constructor finds the storage root
 * and creates the folder, and every method except copyFile joins SDCardRoot with a relative path
 * and a file name. SDCardRoot stays empty when storage is not mounted, and several methods then
 * return null, false or an empty path instead of touching the disk. A download goes from
 * saveURLToSDCard through write2SDFromInput and createFileInSDCard. saveURLToDrawable and
 * openFileToDrawable turn stored files into Drawables.
 */
package com.belvenia.base.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {  
	  
    /**
     * After construction this holds the storage root, the root folder name and a trailing
     * separator, or it is empty when storage is unmounted. Methods append relative paths directly
     * to it.
     */
    public String SDCardRoot;  
  
    private String mRootPathName = "";  
    /**
     * Uses TempFile as the root folder name.
     */
    public FileUtils() {  
    	mRootPathName = "TempFile";  
		SDCardRoot = getSDPath();
        // An empty storage path means nothing is mounted, so no folder is created and SDCardRoot
        // stays empty.
        if (SDCardRoot.equals("") || SDCardRoot.equals(null) || SDCardRoot == "") {  
        }else{  
        	SDCardRoot = createSDCardDir(mRootPathName);  
        }  
    }  
      
    /**
     * An empty name leaves mRootPathName empty, so SDCardRoot becomes the storage root followed by
     * one extra separator.
     */
    public FileUtils(String RootPathName) {  
        if (!RootPathName.equals("")) {  
        	mRootPathName = RootPathName;  
        }  
        SDCardRoot = getSDPath();  
        if (SDCardRoot.equals("") || SDCardRoot.equals(null) || SDCardRoot == "") {  
        }else{ 
        	SDCardRoot = createSDCardDir(mRootPathName);  
        }  
    }  
  
    /**
     * Returns the external storage path with a trailing separator when its state is mounted, and
     * an empty string otherwise.
     */
    public String getSDPath() {  
        String SDdir = "";  
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);  
        if (sdCardExist) {  
           SDdir = Environment.getExternalStorageDirectory()  
                   .getAbsolutePath() + File.separator;  
        }  
        return SDdir;  
    }  
  
    /**
     * Creates an empty file at root + Path + separator + FileName if it does not already exist.
     * The directory must exist, or createNewFile throws IOException. Returns null when there is no
     * storage root.
     */
    public File createFileInSDCard(String Path,String FileName) throws IOException {  
        File file = null;
        if (SDCardRoot.equals("")  || SDCardRoot == null) return file; 
        file = new File(SDCardRoot + Path + File.separator + FileName);
        file.createNewFile();  
        return file;  
    }  
  
    /**
     * Creates the directory and any missing parents, and returns its path with a trailing
     * separator whether or not mkdirs succeeds.
     */
    public String createSDCardDir(String path) {  
    	String CreatePath = "";
        if (SDCardRoot.equals("")  || SDCardRoot == null) return CreatePath;    
        CreatePath=SDCardRoot + path + File.separator;
        File dirFile = new File(CreatePath);  
        if (!dirFile.exists()) {  
            dirFile.mkdirs();  
        }  
        return CreatePath;  
    }  
  
    /**
     * Does not check for an empty root, so without storage the path resolves relative to the
     * process working directory.
     */
    public boolean isFileExist(String Path,String FileName) {  
        File file = new File(SDCardRoot + Path + File.separator +FileName);  
        return file.exists();  
    }  
      
    /**
     * Creates the directory and the file, then copies input into the file in 4 KB chunks. On any
     * failure the partly written file is deleted and null is returned. The input stream is not
     * closed here; saveURLToSDCard closes it.
     */
    public File write2SDFromInput(String Path,String FileName,InputStream input){  
         
        File file = null;  
        OutputStream output = null;  
        if (SDCardRoot.equals("")  || SDCardRoot == null)  return file;
        try{  
            createSDCardDir(Path);  
               
            file = createFileInSDCard(Path, FileName);
            output = new FileOutputStream(file);  
              
            byte buffer [] = new byte[4*1024];  
            int temp;  
            while((temp = input.read(buffer)) != -1){  
                output.write(buffer,0,temp);  
            }
            output.flush();  
        }catch(Exception e){  
        	e.printStackTrace();  
            if (file != null) file.delete(); // a partial file is no download
            file = null;
        }finally{  
            try{  
                // output is still null when the file could not be created or opened; the resulting
                // NullPointerException from close is caught here.
                output.close();  
            }catch(Exception e){  
            	e.printStackTrace();  
            }  
        }  
        return file;  
    }  
      
    /**
     * Returns null when the file does not exist, instead of a File for a missing path.
     */
    public File getFileFromPathName(String path,String fileName){  
        File file = new File(SDCardRoot + path + File.separator + fileName);  
        if(file.exists())  
            return file ;  
        return null ;  
    }  
      
    /**
     * Lists the names of the entries directly under root + path, files and folders alike. Returns
     * null without storage, and an empty list when the path is missing or is not a directory.
     */
    public List<String> getFilesPathName(String path){  
        List<String> Infos = new ArrayList<String>();  
        File file = null;      
        if (SDCardRoot.equals("")  || SDCardRoot == null) return null;  
        file = new File(SDCardRoot + path);  
        File[] array = file.listFiles();  
        if (array == null) return Infos;
        for(int i=0;i<array.length;i++){  
            Infos.add(array[i].getName());  
        }  
        return Infos;  
    }  
    
    
    /**
     * Returns true only if the file existed and deleting it succeeded.
     */
    public boolean DeleteSDFile(String path,String fileName){  
        boolean Flag = false   ;             
        if (SDCardRoot.equals("")  || SDCardRoot == null) return Flag;
        File delFile = new File(SDCardRoot + path + File.separator + fileName);  
        if(delFile.exists())  
            Flag= delFile.delete() ;
        return Flag;  
    }  
    
    
    /**
     * Deletes a directory recursively. Subfolders go back through this method with the longer
     * relative path, plain files are deleted directly, and then the folder itself is deleted and
     * that result is returned. A missing path or a plain file gives false.
     */
    public boolean DeleteSDDir(String path){  
        boolean Flag = false   ;             
        if (SDCardRoot.equals("")  || SDCardRoot == null) return Flag;  
        File delFiles = new File(SDCardRoot + path);
        if(delFiles.isDirectory()){  
	        String[] strPath=delFiles.list();
	        for(int i=0;i<strPath.length;i++){
	            File delFile = new File(SDCardRoot + path + File.separator +strPath[i]);
	            if(delFile.isDirectory())
	                DeleteSDDir(path + File.separator + strPath[i]);
	            else if(delFile.exists())  
	                delFile.delete();
	        }
	        Flag = delFiles.delete() ;  
	    }  
       
        return Flag;  
    }
      
    /**
     * Downloads UrlPath to tagetPath/fileName under the root, deleting any older copy first. A
     * malformed URL is checked before storage, and it, missing storage or an I/O failure all
     * return null. write2SDFromInput creates the target directory.
     */
    public File saveURLToSDCard(String tagetPath,String fileName,String UrlPath){  
    	File file = null;  
        URL myFileUrl = null;

		try {
			myFileUrl = new URL(UrlPath);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return file;
		} 

        if (SDCardRoot.equals("") || SDCardRoot.equals(null) || SDCardRoot == "") return file ;     
          
        File tempfile = new File(SDCardRoot + tagetPath + File.separator + fileName) ;  
        if(tempfile.exists()) tempfile.delete() ;  
        try{  
            HttpURLConnection conn = (HttpURLConnection)myFileUrl.openConnection();  
            conn.setDoInput(true);    
            conn.connect();  
            InputStream inputStream = conn.getInputStream();  
            file = write2SDFromInput(tagetPath, fileName, inputStream );  
            if(file == null){  
                inputStream.close();  
                file = null ;  
            }else {
            	inputStream.close(); 
            }
        }catch(IOException e){  
            e.printStackTrace();  
            file = null ;  
        }  
        return file ;  
    }  
      
    /**
     * Downloads the file and then decodes it; returns null when the download fails or the file
     * cannot be decoded.
     */
    public Drawable saveURLToDrawable(String tagetPath,String fileName,String UrlPath){  
        File file = saveURLToSDCard(tagetPath, fileName, UrlPath);  
        if(file == null) return null ;  
        return Drawable.createFromPath(file.getPath()) ;  
    }  
    
    
    /**
     * tagetPathName is relative to the root and needs no leading separator, because SDCardRoot
     * already ends with one. Returns null for a missing file.
     */
    public Drawable openFileToDrawable(String tagetPathName){
    	File file = new File(SDCardRoot + tagetPathName);
    	Drawable dw=null;
    	if (file.exists()) {
	        FileInputStream	fis = null;
			try {
				fis = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			dw= Drawable.createFromStream(fis, "src");
			if (fis != null) try { fis.close(); } catch (IOException e) { e.printStackTrace(); }
			Log.e("已从SD卡读取图片", "========return");
    	} 
    	return dw;
    }
    
    /**
     * Copies between absolute paths, not paths under SDCardRoot. Nothing is copied when the source
     * is missing, is not a regular file or cannot be read, or when the target exists and rewrite
     * is not true. Both streams are closed by try-with-resources.
     */
    public  Boolean copyFile(String fromFilePath, String toFilePath,Boolean rewrite )  
    {  
    	  
        File fromFile = new File(fromFilePath);  
        File toFile = new File(toFilePath);  
          
        if(!fromFile.exists()){  
            return false;  
        }  
        if(!fromFile.isFile()){  
            return false;  
        }  
        if(!fromFile.canRead()){  
            return false;  
        }
        if(toFile.exists()&&rewrite==true){  
        	toFile.delete();
        }else if(toFile.exists()){
            return false; // an existing target stays unless rewrite is set
        }
          
        try(FileInputStream fosfrom = new FileInputStream(fromFile);    
            FileOutputStream fosto = new FileOutputStream(toFile)){    
            byte bt[] = new byte[1024];    
            int c;    
            // Copies in 1 KB chunks and stops at a read that returns 0 or -1.
            while ((c = fosfrom.read(bt)) > 0) {    
                fosto.write(bt, 0, c);
            }    
              
        }catch(Exception ex){  
        	
        	Log.e("readfile", ex.getMessage());  
            return false;
        }
          
        return true;  
    }  
    
    /**
     * Writes the bitmap as JPEG at quality 100 to root + PathName, replacing any existing file;
     * the parent folder must already exist. Returns false if creating, opening, flushing or
     * closing the file fails.
     */
    public Boolean saveBitmapToSDCard(String PathName, Bitmap mBitmap) {
        File f = new File(SDCardRoot + PathName);
        try {
            if (f.exists()) {
                f.delete();
            }
            f.createNewFile();
        } catch (IOException e) {
            return false;
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
        	e.printStackTrace();  
            return false;
        }
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);

        try {
            fOut.flush();
        } catch (IOException e) {
        	e.printStackTrace();  
            return false ;
        }
        try {
            fOut.close();
        } catch (IOException e) {
        	e.printStackTrace();  
            return false ;
        }
        return true ;
    }
    
}
