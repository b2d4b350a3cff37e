/*
 * Background task that sends a string body over a URL connection and stores the whole reply. run
 * writes the body, then reads every response line into one string, ending each line with a
 * newline, and marks the task done. Any exception is recorded with setError and sets done to
 * false. In that case the response is not updated by that run.
 */
package com.nordelia.pitch;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;

public class HttpPostTask extends BackgroundTask {

  private URL url=null;
  private String body=null;
  private String response=null;

  public HttpPostTask(String title, String detail, URL url, String body) {
    super(title,detail,false);
    this.url=url; this.body=body;
  }

  public final void setBody(String body) { this.body=body; }

  @Override
  public void run() {
    try {
      URLConnection connection=this.url.openConnection();
  		// Output must be enabled before getOutputStream, or the body cannot be sent.
  		connection.setDoOutput(true);
  		PrintWriter writer=new PrintWriter(connection.getOutputStream());
  		writer.print(this.body); writer.close();
      BufferedReader reader=new BufferedReader(new InputStreamReader(
          connection.getInputStream()));
      String line="";
      StringBuilder builder=new StringBuilder();
      while((line=reader.readLine())!=null) {
        builder.append(line); builder.append("\n");
      }
      reader.close();
      this.response=builder.toString();
      this.setDone(true);
    } catch(Exception error) {
      this.setError(error);
      this.setDone(false);
    }
  }

  public final String getResponse() { return this.response; }

} // HttpPostTask class
