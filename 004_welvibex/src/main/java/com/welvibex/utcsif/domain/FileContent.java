package com.welvibex.utcsif.domain;

import com.welvibex.common.utility.ChainedException;
import com.welvibex.utcs.webservice.WSFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * This class contains the byte array for a file, and its filename.
 * <p>
 */

public class FileContent 
implements Serializable
{
  /**
   * The array is stored and returned as given, so callers share it and changes to it show up here.
   */
  private final byte[] bytes;
  private final String filename;
  
  static final private long serialVersionUID = 4572625263356426L;
  
  /**
   * Creates a new FileContent object
   * Creates a new FileContent object from a file located in the filesystem
   * @param filename String
   * @throws ChainedException
   */
  public FileContent(String filename) throws ChainedException
  {
    this(new File(filename));
  }
  
  /**
   * Creates a new FileContent object
   * @param wsFile WSFile
   */
  public FileContent(WSFile wsFile) throws ChainedException
  {
    // The data from the WSFile is taken through getBytes(), so its encoding decides the stored
    // bytes.
    bytes = wsFile.getData().getBytes();
    filename = wsFile.getFilename();
  }
  
  /**
   * Return a web service-compatible object representing this file content.
   * @return WSFile
   */
  public WSFile toWSFile()
  {
    return new WSFile(this.getBytes(),this.getFilename());
  }
  
  /**
   * Creates a new FileContent object
   * @param bytes byte[]
   * @param filename String
   */
  public FileContent(byte[] bytes, String filename)
  {
    this.bytes = bytes;
    this.filename = filename;
  }
  
  /**
   * Creates a new FileContent object
   * @param bytes byte[]
   */
  public FileContent(byte[] bytes)
  {
    this.bytes = bytes;
    // Filename used when only bytes are supplied.
    this.filename = "unknown.bin";
  }
  
  /**
   * Creates a new FileContent object
   * Creates a new FileContent object from a file located in the filesystem
   * @param file File
   * @throws ChainedException
   */
  public FileContent(File file) throws ChainedException
  {
    
    //Read the contents of the input file into this array
    FileInputStream in = null;
    
    try 
    {
      try
      {
        // The filename is set before opening, so it keeps the file's name even if the read fails.
        filename = file.getName();
        in = new FileInputStream(file);
        // The buffer size comes from the file length at this moment, cast to int.
        bytes = new byte[(int)file.length()];
        // A single read call fills the buffer; the count of bytes read is not checked.
        in.read(bytes);
      }
      finally 
      {
        //a failure while closing is reported like a read error
        if(in != null) 
        {
          in.close();
        }
      }
    }
    catch(FileNotFoundException e) 
    { 
      // A missing or unopenable file is reported under its own text key, apart from other read
      // errors.
      throw new ChainedException("text.filenotfound", e); 
    }
    catch(IOException e) 
    { 
      throw new ChainedException("text.errorreadingfile", e); 
    }
  
  }
  
  /**
   * Return size as number of bytes.
   * @return int
   */
  public int getSize()
  {
    return bytes.length;
  }
  
  /**
   * getBytes
   *
   * @return byte[]
   */
  public byte[] getBytes()
  {
    return bytes;
  }
  
  /**
   * 
   * @param saveLocation File
   * @throws ChainedException
   */
  public void saveTo(File saveLocation)
  throws ChainedException
  {
   //When saving, we don't VERIFY by default, just allow the OS to save
   saveAndVerify(saveLocation, false);
  }
  
  /**
   * Save the bytes contained within this file to the specified location, verifying if
   * we are able to do so successfully. Yes, we make the assumption that the actual file-system code 
   * works as advertised, however, in the case where we are on a power-sensitive system,
   * we can be defensive and actually confirm the bytes written to file.
   * @param saveLocation File
   * @param verifySave boolean
   * @throws ChainedException
   */
  public void saveAndVerify(File saveLocation, boolean verifySave)
  throws ChainedException
  {
  //Create the file for use, then write into it the contents of the input file
    FileOutputStream out = null;
    FileInputStream in = null;
    try 
    {
      // Creating the stream truncates or creates the target before anything is written.
      out = new FileOutputStream(saveLocation);
      out.write(bytes);
      // Forcing the data to the device before closing means the verify step reads what reached
      // storage, not only buffered data.
      out.getFD().sync();
      // Closed here so the file is complete before the verify pass; the finally block closes it
      // again, which is harmless.
      out.close();
      
      //Ok here we also want to confirm that, in the case of a full
      //flash, we have actually verified we copied the correct bytes in.
      if(verifySave) {
        
        if(!saveLocation.exists()) 
        {
          throw new ChainedException("text.fileverifyerror", new String[]{saveLocation.getName()});
        }
        
        in = new FileInputStream(saveLocation);
        // The read-back buffer is sized from the length on disk, so a short write shows up as a
        // length mismatch below.
        byte[] contents = new byte[(int)saveLocation.length()];
        in.read(contents);
        if(contents.length != bytes.length)
        {
          throw new ChainedException("text.errorverifyingfile", new String[]{saveLocation.getName()});
        }
        
        int index = 0;
        // Byte-by-byte comparison; the first difference fails the save with the verify error key.
        for(index = 0; index < contents.length; index++) {
          if(contents[index] != bytes[index]) {
            throw new ChainedException("text.errorverifyingfile", new String[]{saveLocation.getName()});
          }
        }
        
      }
      
    }
    catch(FileNotFoundException e) 
    { 
        // Here the exception message itself is used as the text key, unlike the other error paths.
        throw new ChainedException(e.getMessage()); 
    }
    catch(IOException e) 
    { 
      // Write, sync and read-back failures all end up under the same read error key with the file
      // name.
      throw new ChainedException("text.errorreadingfile", new String[]{saveLocation.getName()}, e);
    }
    finally 
    {
      // Closes both streams on every path, ignoring close errors so they never hide the first
      // exception.
      if(out != null) 
      {
        try { out.close(); } 
        catch(IOException e) 
        { 
          //nothing we can do about this
        }
        out = null;
      }
      if(in != null) 
      {
        try { in.close(); } catch(IOException e) { }
        in = null;
      }
    }
  }

  public String getFilename()
  {
    return filename;
  }

  /**
   * toString
   *
   * @return String
   */
  public String toString() {

    StringBuffer buf = new StringBuffer();
    buf.append("filename: ");
    buf.append(this.filename);
    buf.append(" size: ");
    buf.append(this.getSize());
    return buf.toString();
    
  }
  
}
