/*
 * An App Inventor non-visible component that browses and changes the device file system by
 * building shell command strings and running each through "sh -c". Explorer walks a
 * current-directory string, which Path resets and each selection moves. It parses "ls -al" output
 * into a comma-separated list, prefixes the parent and current paths, and reports the directory
 * through the GotPath event. The file actions (remove, make, create, write, move, copy) hand a
 * command to Run, while ShowContent, ExplorerX and Exists start their own process and read its
 * standard output. Every path or text goes inside single quotes after escapa rewrites any quotes
 * it holds.
 */
package com.VelnoTia;

import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.DesignerProperty;
import com.google.appinventor.components.annotations.PropertyCategory;
import com.google.appinventor.components.annotations.SimpleEvent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.annotations.SimpleProperty;
import com.google.appinventor.components.annotations.UsesPermissions;
import com.google.appinventor.components.common.ComponentCategory;
import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.ComponentContainer;
import com.google.appinventor.components.runtime.EventDispatcher;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;

@DesignerComponent(version = VelnoTia.VERSION,description ="Explorer files and directories. Copy, delete, create, rename, exists, show file and directory."
+"Sample Developer - devsite.example " ,category = ComponentCategory.EXTENSION,nonVisible = true, iconName="http://icons.example/explorador.png")

@SimpleObject(external = true)
@UsesPermissions(permissionNames = "android.permission.WRITE_EXTERNAL_STORAGE, android.permission.READ_EXTERNAL_STORAGE")
public class VelnoTia extends AndroidNonvisibleComponent implements Component{

    public static final int VERSION = 3;
    /**
     * Serves both as the designer default for Path and as the value the constructor applies.
     */
    public static final String DEFAULT_PATH = "/mnt/sdcard/";

    private ComponentContainer container;
    /**
     * Holds the last value given to Path and is changed nowhere else.
     */
    private String path="";
    /**
     * The directory Explorer moves through; relative selections are appended to it, so it is
     * expected to end with "/".
     */
    private String directorioactual = DEFAULT_PATH;
    /**
     * The last listing Explorer built, returned unchanged when a bare file name is selected.
     */
    private String respuesta=",";

    public VelnoTia (ComponentContainer container) {
        super(container.$form());
        this.container=container;
        Path(DEFAULT_PATH);

    }


 @SimpleProperty(category = PropertyCategory.BEHAVIOR)
  public String Path() {
    return path;
  }

  @DesignerProperty(editorType = "string", defaultValue = DEFAULT_PATH)
  @SimpleProperty(description = "Initial Path. ") 
  public void Path(String nuevoPath) {
    path = nuevoPath;
    // Resetting the walk here means a value without a trailing slash joins the next child name
    // directly, e.g. "/mnt/sdcard" plus "a/" gives "/mnt/sdcarda/".
    directorioactual = nuevoPath;
  }



/**
 * A selection ending in "/" is a child directory, one starting with "/" is absolute, and anything
 * else is a file name.
 */
@SimpleFunction(description = "Explorer files and directories.")
	public String Explorer(String selection){

			String line = "";
            String nombres="";
		    StringBuilder output = new StringBuilder();


            // For a file name no listing is run: with directorioactual "/mnt/sdcard/" and
            // selection "a.txt", GotPath receives "/mnt/sdcard/a.txt" and the previous listing is
            // returned.
            if( !(selection.endsWith("/")) && !(selection.startsWith("/"))){
               GotPath(directorioactual+selection);
               return respuesta;
            }

         // Order matters: a selection like "/a/" is first appended, then replaced, so the absolute
         // form wins; it is kept with a trailing slash, which the parent below and later
         // selections rest on.
         if (selection.endsWith("/")){     directorioactual=directorioactual+selection;}
         if (selection.startsWith("/")) { directorioactual=selection.endsWith("/") ? selection : selection+"/";}

         // escapa keeps a quote inside the name from ending the quoted argument early.
         String comando="ls -al '"+escapa(directorioactual)+"'";
         String [] ejecuta={"sh","-c",comando};

        try {
            Process p = Runtime.getRuntime().exec(ejecuta);

           BufferedReader reader =
                      new BufferedReader(new InputStreamReader(p.getInputStream()));

              while((line = reader.readLine()) != null) {
                  // ls may lead with a "total" line, which names no entry
                  if (line.startsWith("total")) { continue; }
                  // the name follows the time column (hh:mm)
                  String []parts=line.split("\\:..");

                      // The first character of the permission column picks the case: 'd' is a
                      // directory, '-' a regular file, and anything else is handled as a link and
                      // given a trailing "/". The split removes the colon and the two minute
                      // digits, so parts[1] keeps the space before the name: "... 12:34 docs"
                      // yields " docs/,".
                      if (line.charAt(0) == 'd'){
                       nombres=parts[1]+"/,";

                      }else if (line.charAt(0) == '-'){
                       nombres=parts[1]+",";


                      }else {
                       // symbolic link: keep only the part before "->"
                       String [] izquierda=parts[1].split("\\ ->");
                       nombres=izquierda[0]+"/,";
                      }
                  output.append(nombres);
               }
            }catch(Exception e){}
           String response = output.toString();

        // Skipped for a one-character selection such as "/", where the second lastIndexOf below
        // would find no slash and return -1. Otherwise, with directorioactual "/mnt/sdcard/a/",
        // two cuts give "/mnt/sdcard", and the list starts "/mnt/sdcard/,/mnt/sdcard/a/,".
        if (selection.length() !=1 ){
               String quitarultimo=directorioactual.substring(0,directorioactual.lastIndexOf("/"));
                   quitarultimo=quitarultimo.substring(0,quitarultimo.lastIndexOf("/"));
                   response=quitarultimo+"/,"+directorioactual+","+response;
        }

       // The event fires before respuesta is updated, so a handler that calls Explorer with a file
       // name still gets the previous listing.
       GotPath(directorioactual);
       respuesta=response;
       return response;
       }

       @SimpleEvent
	   public void GotPath(String path){
       EventDispatcher.dispatchEvent(this, "GotPath", path);
       }

        @SimpleFunction(description = "Remove file. Example path: /mnt/sdcard/myfile.txt")
        public String RemoveFile(String path){
        char barra = '/';
        int len = path.length();
        // A trailing "/" marks a directory and is refused here. The returned message does not
        // depend on what rm reports, since Run's output is ignored.
        if (len == 0 || path.charAt(len - 1) != barra){
        String commandLine ="rm '"+escapa(path)+"'";
        Run (commandLine);
        return "Removed file.";

        } else { return "This is a directory, it has not been removed." ;}
        }

        @SimpleFunction(description = "Remove directory. Example path: /mnt/sdcard/myfolder/. Look end with slash /.")
        public String RemoveDir(String path){
        char barra = '/';
        int len = path.length();
        // Only a path ending in "/" is accepted, and "-r" removes the directory together with
        // everything under it.
        if (len > 0 && path.charAt(len - 1) == barra){
        String commandLine ="rm -r '"+escapa(path)+"'";
        Run (commandLine);
        return "Removed directory." ;

        } else { return "This is a file, it has not been removed." ;}
        }


        @SimpleFunction(description = "Make directory. Example path: /mnt/sdcard/myfolder")
        public String MakeDir(String path){
        String commandLine ="mkdir '"+escapa(path)+"'";
        Run (commandLine);
        return "Created directory.";

        }

        @SimpleFunction(description = "Create an empty file. Example path: /mnt/sdcard/myfile.txt")
        public String CreateFile(String path){
        String commandLine ="touch '"+escapa(path)+"'";
        Run (commandLine);
        return "Created file.";

        }

        @SimpleFunction(description = "Text to file. writeOrAdd is '>' or '>>'. Example write file: my text > /mnt/sdcard/myfile.txt. Example Add text: add this text >> /mnt/sdcard/myfile.txt")
        public String TextToFile(String text, String writeOrAdd, String path ){
        // A null becomes "" and surrounding spaces are trimmed, so " >> " is accepted as ">>".
        // This check is what limits the unquoted operator placed into the command to ">" or ">>".
        String redireccion = writeOrAdd == null ? "" : writeOrAdd.trim();
        if (!redireccion.equals(">") && !redireccion.equals(">>")) {
            return "writeOrAdd must be '>' or '>>'.";
        }
        // echo ends the text with a newline, so each ">>" call adds one line.
        String commandLine ="echo '"+escapa(text)+"'"+redireccion+" '"+escapa(path)+"'";
        Run (commandLine);
        return "Written text.";

        }

        @SimpleFunction(description = "Show content text file. Example path = /mnt/sdcard/myfile.txt")
	    public String ShowContent(String path){

	    String comando="cat '"+escapa(path)+"'";
        String line = "";
        String [] ejecuta={"sh","-c",comando};

        StringBuilder output = new StringBuilder();
        try {
            Process p = Runtime.getRuntime().exec(ejecuta);

            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));

            // readLine drops line endings and one "\n" is added back per line, so the result
            // always ends with a newline when the file is not empty.
            while ((line = reader.readLine()) != null) {
                output.append(line +"\n");
            }
        }catch(Exception e){}
            return output.toString();

        }

        @SimpleFunction(description = "Move or rename file or directory.")
        public String Move(String source, String dest){
        String commandLine ="mv '"+escapa(source)+"' '"+escapa(dest)+"'";
        Run (commandLine);
        return "Renamed or moved.";
        }

        @SimpleFunction(description = "Copy file or directory.")
        public String Copy(String source, String dest){
        // "-r" lets the same call copy a directory tree as well as a single file.
        String commandLine ="cp -r '"+escapa(source)+"' '"+escapa(dest)+"'";
        Run (commandLine);
        return "Copied.";
        }

    /**
     * Returns only standard output, one "\n" per line, and an empty string when nothing is printed
     * or the process cannot start.
     */
    public String Run(String commandLine){
    String [] ejecuta = {"sh", "-c", commandLine};

    StringBuffer output = new StringBuffer ();


    try {
        Process p = Runtime.getRuntime().exec(ejecuta);
        BufferedReader reader=new BufferedReader(new InputStreamReader(p.getInputStream()));

        String line = "";
        while ((line = reader.readLine()) != null)
            {
                output.append(line +"\n");
             }
        // Waits for the command to finish once its output is read, so a full output pipe cannot stall it.
        p.waitFor();
        }catch (Exception e){}

            return output.toString();
        }

    // escapes single quotes so the text stays inside a single-quoted shell argument
    private static String escapa(String texto){
        // A null passes through, and the caller's string concatenation then puts the word null
        // inside the quotes.
        if (texto == null) { return texto; }
        // "it's" becomes "it'\''s": the first quote closes the string, \' adds a literal quote,
        // and the last one reopens it.
        return texto.replace("'", "'\\''");
    }


     /**
      * Each entry becomes one "kind|name|fields," line ending in "\n". 'd' lines carry columns 3
      * and 4 of the whitespace-split line (counting from 0), '-' lines carry columns 3 to 5, and
      * links carry only the name.
      */
     @SimpleFunction(description = "Explorer files and directories. Long format.")
	public String ExplorerX(String path){


         String comando="ls -al '"+escapa(path)+"'";
         String [] ejecuta={"sh","-c",comando};

		String line = "";
		String linea="";
        StringBuilder output = new StringBuilder();
        try {
            Process p = Runtime.getRuntime().exec(ejecuta);
            String []trozos;
            String []parts;
           BufferedReader reader =
                      new BufferedReader(new InputStreamReader(p.getInputStream()));

              while((line = reader.readLine()) != null) {
                 if (line.startsWith("total")) { continue; }
                 parts=line.split("\\:..");
                 trozos=line.split("\\s+");

                      // The name comes from the same time-column split as in Explorer, so it also
                      // begins with a space.
                      if (line.charAt(0) == 'd'){
                       linea="D|"+parts[1]+"/|-|"+trozos[3]+"|"+trozos[4]+",";

                      }else if (line.charAt(0) == '-'){
                       linea="F|"+parts[1]+"|"+trozos[3]+"|"+trozos[4]+"|"+trozos[5]+",";


                      }else {
                        String [] izquierda=parts[1].split("\\ ->");
                       linea="D|"+izquierda[0]+"/,";
                      }
                  output.append(linea+"\n");
               }
            }catch(Exception e){
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
            }
           // When the process fails, only the lines gathered so far are returned.
           return output.toString();
       }
        @SimpleFunction(description = "Check if file exists. Example path: /mnt/sdcard/myfile.txt")
        public boolean Exists(String path){
        // With "-d", ls prints the path itself instead of a directory's contents, and prints
        // nothing on standard output when the path is missing.
        String comando="ls -d '"+escapa(path)+"'";
        String [] ejecuta={"sh","-c",comando};
        String line = "";
        StringBuilder output = new StringBuilder();

        try {
            Process p = Runtime.getRuntime().exec(ejecuta);

            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));

            while ((line = reader.readLine()) != null) {
                output.append(line);
            }
        }catch(Exception e){}

        String response = output.toString();

        // True whenever ls printed anything; with -d it names the path itself, so an empty
        // directory counts too.
        if (response.isEmpty()){
        return false;
        }else {
        return true;
        }
        }

    }
