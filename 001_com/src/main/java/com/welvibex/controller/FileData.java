package com.welvibex.controller;

import com.welvibex.files.FileException;
import com.welvibex.utcs.webservice.WSFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * Class representing a file. 
 */
public class FileData implements Serializable
{
    /**
     * Constructor, creates a FileData object from a file name.
     * @param filename the name of the file to create this object from
     * @throws FileException if there was a problem reading the file
     */
    public FileData(String filename) throws FileException {
    	// The file is read completely during construction; a missing or unreadable file raises
    	// FileException here.
    	this(new File(filename));
    }
    
    /**
     * Constructor, creates a FileData object from a WSFile object.
     * @param file the WSFile object to create this object from
     */
    public FileData(WSFile file) {
        // getBytes uses the platform default charset, so the stored bytes depend on that encoding.
        this.data = file.getData().getBytes();
        this.filename = file.getFilename();
    }
    
    /**
     * Creates a WSFile holding this file's data and name
     * @return the WSFile
     */
    public WSFile toWSFile()
    {
    	return new WSFile(this.getData(), this.getFilename());
    }
    
    /**
     * Constructor
     * 
     * @param _data
     * @param _filename
     */
    public FileData(byte[] _data, String _filename)
    {
        data = _data;
        this.filename = _filename;
    }

    /**
     * Without a name, "unknown.bin" is used as the filename.
     */
    public FileData(byte[] _data)
    {
        data = _data;
        this.filename = "unknown.bin";
    }

    /**
     * Constructor
     * 
     * @param _file
     */
    public FileData(File _file) throws FileException
    {
        FileInputStream fis = null;
        try
        {
            try
            {
                this.filename = _file.getName();

                fis = new FileInputStream(_file);

                // The buffer is sized from the file length at this moment; a cast above
                // Integer.MAX_VALUE bytes overflows.
                data = new byte[(int) _file.length()];
                // A single read call fills as many bytes as it returns; the count is not checked.
                fis.read(data);
            }
            finally
            {
                if (fis != null)
                {
                    fis.close();
                }
            }
        }
        catch (FileNotFoundException e)
        {
            throw new FileException("text.filenotfound", e);
        }
        catch (IOException e)
        {
            throw new FileException("text.errorreadingfile", e);
        }
    }

    /**
     * Returns the size of the file.
     * 
     * @return
     */
    public int getSize()
    {
        return data.length;
    }

    /**
     * Returns data in the file.
     * 
     * @return
     */
    public byte[] getData()
    {
        return data;
    }

    /**
     * Method saves data to file
     * 
     * @param _file
     */
    public void save(File _file) throws FileException
    {
    	this.save(_file, false);
    }

    /**
     * Method saves data to file, and optionally verifying.
     * 
     * @param _file
     */
    public void save(File _file, boolean verify) throws FileException
    {
        FileOutputStream fos = null;
        FileInputStream inputStream = null;
        try
        {
            fos = new FileOutputStream(_file);
            fos.write(data);
            // Forces the bytes to the device before closing, so the verification below reads what
            // is stored on disk.
            fos.getFD().sync();
            fos.close();
            
            // Verification reads the file back and compares its length and then every byte with
            // the data in memory.
            if (verify)
            {
            	if (!_file.exists())
            	{
            		throw new FileException("text.fileverifyerror", new String[]{_file.getName()});
            	}
            	inputStream = new FileInputStream(_file);
            	
            	byte[] b = new byte[(int)_file.length()];
            	inputStream.read(b);
            	
            	if (b.length != data.length)
            	{
            		throw new FileException("text.errorverifyingfile", new String[]{_file.getName()});
            	}
            	
            	for (int i = 0; i < b.length; i++)
            	{
            		if (b[i] != data[i])
            		{
            			throw new FileException("text.errorverifyingfile", new String[]{_file.getName()});
            		}
            	}
            }
        }
        catch (FileNotFoundException e)
        {
            throw new FileException(e.getMessage());
        }
        catch (IOException e)
        {
            throw new FileException("text.errorreadingfile", new String[]{_file.getName()}, e);
        }
        finally
        {
        	// fos was already closed after writing; calling close again has no effect on an
        	// already closed stream.
        	if (fos != null)
        	{
        		try 
        		{
					fos.close();
				}
        		catch (IOException e) { }
        	}
        	
        	if (inputStream != null)
        	{
        		try 
        		{
					inputStream.close();
				}
        		catch (IOException e) { }
        	}
        }
    }

    public String getFilename()
    {
        return this.filename;
    }

    public String toString()
    {
        StringBuffer b = new StringBuffer();
        b.append("filename: ");
        b.append(this.filename);
        b.append(" size: ");
        b.append(this.getSize());
        return b.toString();
    }

    private final String filename;

    private final byte[] data;

    /**
     * The serial version uuid
     */
    private static final long serialVersionUID = 4572625263356426L;
}
