/*
 * Keeps one JSON object per type string in an app-private file, plus a per-type SharedPreferences
 * file, both named welmerio_<type>_<package>. writeJson replaces the stored object, readJson
 * parses it back and deleteCache removes it. All three build the file name through cacheFileName,
 * so they agree on the same file. Failures are absorbed: a failed write gives no signal, and a
 * failed read returns null.
 */
package com.welmerio.android.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public final class AnalyticsCache {

	public static SharedPreferences getPrefs(Context context,String type)
	{
		return context.getSharedPreferences("welmerio_"+type+"_"+context.getPackageName(), Context.MODE_PRIVATE);
	}

	public static void writeJson(Context context,JSONObject jsonobj,String type)
	{
		String filename = cacheFileName(context, type);

		FileOutputStream fOut=null;
		try
		{
			// MODE_PRIVATE truncates the file, so each write replaces the previous object rather
			// than appending to it.
			fOut = context.openFileOutput(filename, Context.MODE_PRIVATE);			
			// A null jsonobj throws NullPointerException out of this method, since only I/O
			// exceptions are caught.
			fOut.write((jsonobj instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsonobj) : jsonobj.toString())
			.getBytes("UTF-8"));

			fOut.flush();
		}
		catch (FileNotFoundException e)
		{			
		}
		catch (IOException e)
		{					 
		}
		finally{
			if (fOut!=null)
			{
				try
				{					
					fOut.close();					
				}
				catch (IOException e)
				{
					
					e.printStackTrace();
				}
			}
		}
	}

	public static JSONObject readJson(Context context,String type)
	{		
		FileInputStream fIn=null;
		BufferedReader br=null;
		try
		{
			String filename = cacheFileName(context, type);
			fIn=context.openFileInput(filename);
			br = new BufferedReader(new InputStreamReader(fIn,"UTF-8"));

			StringBuffer strBuffer = new StringBuffer("");
			String readLine = "";
			// Lines are joined with no separator; line breaks in JSON text are only whitespace, so
			// the parsed object is the same.
			while ((readLine = br.readLine()) != null)
			{
				strBuffer.append(readLine);
			}

			JSONObject obj=null;
			// An empty file yields null, the same result as a missing file.
			if(strBuffer.length()!=0)
				obj=new JSONObject(strBuffer.toString());
			return obj;
		}
		catch (FileNotFoundException e)
		{

		}
		catch (IOException e)
		{           
		}
		catch (JSONException e)
		{      		
			e.printStackTrace();
			// Unparseable content is deleted, so later reads hit FileNotFoundException and return
			// null instead of failing to parse again.
			deleteCache(context, type);
		}
		catch (Exception e)
		{      				
			e.printStackTrace();
		}
		finally{

			if(br!=null)
			{
				try
				{					
					br.close();					
				}
				catch (IOException e)
				{					
					e.printStackTrace();
				}
			}

			if(fIn!=null)
			{
				try
				{					
					fIn.close();					
				}
				catch (IOException e)
				{
					
					e.printStackTrace();
				}
			}
		}

		// Reached only after one of the exceptions above was caught.
		return null;
	}

	public static void deleteCache(Context context,String type)
	{
		context.deleteFile(cacheFileName(context, type));
	}

	public static String cacheFileName(Context context,String type)
	{		
		return "welmerio_"+type+"_"+context.getPackageName();
	}
}
