/*
 * Talks to one backup server over HTTP. postAction sends a single form field named action to
 * index.php and returns the whole reply as one string, with "false" standing for any failure.
 * fetchLastUpdate reads that reply as a timestamp. downloadFile copies a named file from the same
 * base address into the app's own data directory.
 */
package com.welsadex.unlockbirds;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.ByteArrayBuffer;

public final class BirdsNetwork
{
  // the server's base address; the system property "birds.server" points it elsewhere
  private static String server()
  {
    // Every URL is built by appending to this base, so any value given through the property must
    // end with a slash.
    return System.getProperty("birds.server", "http://www.birds-backup.example/birds/");
  }

  /**
   * Joins all lines with their line breaks removed. On a read error it returns "false", the same
   * text postAction gives when there is no reply, so a caller cannot tell a failed read from a
   * server that answered "false".
   */
  private static String readStream(InputStream stream)
  {

        StringBuilder builder = new StringBuilder(); BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        try
        {
          while (true)
          {
            String line = reader.readLine();
            if (line == null)
              break;
            builder.append(line);
          }

        }
        catch (IOException e)
        {
          e.printStackTrace();
          return "false";
        }
    return builder.toString();
  }


  /**
   * Holds the whole body in memory and opens the target file only after end of stream. A failed or
   * cut-off download therefore leaves any existing local file untouched and returns false. It
   * returns true only once every byte has been written.
   */
  public static boolean downloadFile(String fileName)
  {
    try
    {
      URLConnection connection = new URL(server() + fileName).openConnection();
      BufferedInputStream bufferedStream = null;
      InputStream inputStream = null;
      FileOutputStream outputStream = null;
      try
      {
        inputStream = connection.getInputStream();
        bufferedStream = new BufferedInputStream(inputStream);
        // 50 is only the starting capacity; the buffer grows with each appended byte.
        ByteArrayBuffer buffer = new ByteArrayBuffer(50);
        do
        {
          int i = bufferedStream.read();
          if (i == -1)
          {
            outputStream = new FileOutputStream("/data/data/com.welsadex.unlockbirds/" + fileName);
            outputStream.write(buffer.toByteArray());
            return true;
          }
          buffer.append((byte)i);
        }
        while (true);
        }
      catch (IOException e)
      {
        return false;
      }
      finally
      {
        // Each stream is closed inside its own try, so a failing close cannot skip the closes
        // after it.
        try
        {
         if (inputStream != null)
           inputStream.close();
        }
        catch (IOException e)
        {
        }
        try
        {
        if (bufferedStream != null)
          bufferedStream.close();
        }
        catch (IOException e)
        {
        }
        try
        {
         if (outputStream != null)
           outputStream.close();
        }
        catch (IOException e)
        {
        }
      }
    }
    catch (IOException e)
    {
      return false;
    }
  }

  /**
   * Any reply that is not a plain number, including "false" from a failed request, gives 0. A
   * reply of "1334000000000" gives that value as a long.
   */
  public static long fetchLastUpdate(String prefix)
  {
    try
    {
      return Long.parseLong(postAction(prefix));
    }
    catch (NumberFormatException e)
    {
      return 0;
    }
  }

  /**
   * A new client is made for each call and shut down once the reply has been read. Any exception
   * while sending or receiving leaves content null, which makes the result "false".
   */
  public static String postAction(String action)
  {


      BasicHttpParams params = new BasicHttpParams();
      HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
      HttpClient client = new DefaultHttpClient(params);
      HttpPost post = new HttpPost(server() + "index.php");
      InputStream content = null;
      List<NameValuePair> postvars = new ArrayList<NameValuePair>(1);
      postvars.add(new BasicNameValuePair("action", action));
      try
      {
          post.setEntity(new UrlEncodedFormEntity(postvars));
          content = client.execute(post).getEntity().getContent();
      }
      catch (Exception e)
      {

      }
      String reply = content != null ? readStream(content) : "false";
      client.getConnectionManager().shutdown();
      return reply;
  }
}
