/*
 * Holds a file's name and its bytes, wrapped in a Base64 object, so a file can be passed through
 * the web service and written back to disk. The constructors fill both fields from a path, a File
 * or a byte array, and the File constructor reads the whole file into memory. store writes the
 * wrapped bytes to a given File, can read them back to compare length and every byte, and turns
 * I/O failures into FileException with a message key. size, store and toString all read the bytes
 * through the Base64 object, so they need the data field to be non-null.
 */
package com.welvibex.utcs.webservice;

import com.welvibex.files.FileException;
import com.caldevan.soap.encoding.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;

public class WSFile implements Serializable {
  private Base64 m_ByteArrayAsBase64;
  private String m_filename;
  
  public WSFile() {
    super();
    m_filename = "";
      m_ByteArrayAsBase64 = new Base64(new byte[0]);
  }
  
  public WSFile(final String filePath) throws FileException {
    this(new File(filePath));
  }

  public WSFile(final byte[] contents, final String filename) {
    m_ByteArrayAsBase64 = new Base64(contents);
    m_filename = filename;
  }

  public WSFile(final byte[] contents) {
    m_ByteArrayAsBase64 = new Base64(contents);
    m_filename = "unknown.bin";
  }

  public WSFile(final File file) throws FileException {
    super();
    
    FileInputStream fis = null;
    try {
      try {
        m_filename = file.getName();
        fis = new FileInputStream(file);
        // The buffer is sized from file.length() cast to int and filled by a single read call.
        byte[] pContents = new byte[(int) file.length()];
        fis.read(pContents);
        m_ByteArrayAsBase64 = new Base64(pContents);
      } finally {
        if (fis != null)
          fis.close();
      }
    }
    catch (FileNotFoundException e) {
      // FileNotFoundException is a subclass of IOException, so it must be caught first to get its
      // own message key.
      throw new FileException("text.filenotfound", e);
    }
    catch (IOException e) {
      throw new FileException("text.errorreadingfile", e);
    }
  }
  
  public int size() { return m_ByteArrayAsBase64.getBytes().length; }

  public Base64 getData() {
    return m_ByteArrayAsBase64;
  }
  
  public void setData(Base64 byteArrayAsBase64) {
	  m_ByteArrayAsBase64 = byteArrayAsBase64;
  }

  public void store(File fileToCreate) throws FileException {
    store(fileToCreate, false);
  }
  
  public void store(File fileToCreate, boolean verify) throws FileException {
    try { 
      FileOutputStream fos = null;
      FileInputStream fis = null;
      final byte[] pContents = m_ByteArrayAsBase64.getBytes();
      try {
        fos = new FileOutputStream(fileToCreate);
        fos.write(pContents);
        // sync forces the written bytes out to the storage device before the stream is closed, so
        // the check below reads what reached the disk.
        fos.getFD().sync();
        fos.close();
        // With verify set, the file is read back into a buffer sized by its length; a length
        // mismatch or the first differing byte throws errorverifyingfile, and a file that does not
        // exist throws fileverifyerror.
        if (verify) {
          if (fileToCreate.exists()) {
            fis = new FileInputStream(fileToCreate);
            byte[] pContentsAfterWrite = new byte[(int)fileToCreate.length()];
            fis.read(pContentsAfterWrite);
            if (pContentsAfterWrite.length != pContents.length)
              throw new FileException("text.errorverifyingfile", new String[] { fileToCreate.getName() });
            for (int i = 0; i < pContentsAfterWrite.length; i++) {
              if (pContentsAfterWrite[i] != pContents[i])
                throw new FileException("text.errorverifyingfile", new String[] { fileToCreate.getName() });              
            }
          } else {
            throw new FileException("text.fileverifyerror", new String[] { fileToCreate.getName() });            
          }
        }
      }
      finally {
        // fos was already closed after writing; closing again here covers an exception thrown
        // before that, and close errors are ignored so they cannot hide the first exception.
        if (fos != null) 
          try { fos.close(); } catch(IOException e) {}
        if (fis != null)
          try { fis.close(); } catch(IOException e) {}
      }
    }
    catch(FileNotFoundException fnfe) {
      // A target that cannot be opened becomes a FileException carrying only the exception's
      // message, unlike the IOException path, which uses a message key and the file name.
      throw new FileException(fnfe.getMessage());
    }
    catch(IOException ioe) {
      throw new FileException("text.errorreadingfile", new String[] {fileToCreate.getName()}, ioe);
    }
  }

  public String getFilename() {
    return m_filename;
  }  

  public void setFilename(String filename) {
    this.m_filename = filename;
  }  

  public String toString() {
    return (new StringBuffer()).append("filename: ").append(m_filename).append(" size: ").append(size()).toString();
  }
}
