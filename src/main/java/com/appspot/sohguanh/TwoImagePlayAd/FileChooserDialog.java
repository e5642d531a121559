/*
 * Shows a browsable list of a directory's entries and reports the chosen file or folder to a
 * listener. show() does not display this dialog itself. It calls createDialog, which lists the
 * directory through loadFileList and shows a fresh AlertDialog. Clicking an entry only records it:
 * a directory or the go-back entry sets m_prevPath, and a plain file sets m_selectedFile. The
 * negative button rebuilds the dialog at m_prevPath, and OK fires a FileSelectedEvent carrying the
 * folder in folder-only mode or the file otherwise. Set the start path, mode and listener before
 * calling show().
 */
package com.appspot.sohguanh.TwoImagePlayAd;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Collections;
import java.util.Comparator;
import java.util.EventListener;
import java.util.EventObject;
import java.util.LinkedList;
import java.util.List;

/**
 * The FileChooserDialog - it create a File Chooser dialog,
 * which helps users to choose a file or folder by browsing the file system
 */

public class FileChooserDialog extends AlertDialog {
	
	// ===========================================================
    // Inner and Anonymous Classes
    // ===========================================================
	
	/**
	 * Event to store file that being selected
	 */
	public class FileSelectedEvent extends EventObject {
		private String m_selectedFile;
		
		public String getSelectedFile() {
			return m_selectedFile;
		}

		public FileSelectedEvent(Object source) {
			super(source);
			// The event source is the selected path itself, so the source must be a String or this
			// cast throws ClassCastException.
			m_selectedFile = (String) source;
		}
	}

	// ===========================================================
	// Listener interfaces
	// ===========================================================
	
	/**
	 * the listener interface for receiving FileSelected event
	 */

	public interface FileSelectedListener extends EventListener {
		public void fileSelected(FileSelectedEvent event);
	}
    
    // ===========================================================
	// Constants
	// ===========================================================
	
	@SuppressWarnings("unused")
	private static String TAG = "FileChooserDialog";	
	/**
	 * This field is static, so each constructor replaces it with the localized go-up text for
	 * every instance. loadFileList puts it first in the list, and the item click handler matches
	 * it ignoring case.
	 */
	private static String GO_BACK = "[Go back to folder]";
	
	// ===========================================================
	// Methods
	// ===========================================================
	
    public FileChooserDialog(Context context)
    {
        super(context);
        this.m_context = context;
        GO_BACK = this.m_context.getResources().getString(R.string.go_up);
    }

    public FileChooserDialog(Context context, int theme)
    {
        super(context, theme);
        this.m_context = context;
        GO_BACK = this.m_context.getResources().getString(R.string.go_up);
    }

    public FileChooserDialog(Context context, boolean cancelable,
        OnCancelListener cancelListener)
    {
        super(context, cancelable, cancelListener);
        this.m_context = context;        
        GO_BACK = this.m_context.getResources().getString(R.string.go_up);
    }

    public String getSelectedFile()
    {
        return this.m_selectedFile;
    }


    /**
     * Sets both the root that show() lists and the folder that the navigation button and
     * folder-mode OK use before any click.
     */
    public void setStartPath(File startPath)
    {
        this.m_startPath = startPath;
        this.m_prevPath = startPath;
    }


    public void setOnFileSelectedListener(
        FileSelectedListener fsl) {
        this.m_fileSelectedListener = fsl;
    }


    /**
     * Switches the dialog title, and makes OK report the current folder instead of a clicked file.
     */
    public void setFolderOnly(boolean folderOnly)
    {
        this.m_folderOnly = folderOnly;
    }


    public boolean getFolderOnly()
    {
        return this.m_folderOnly;
    }

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    // ===========================================================
    // Methods
    // ===========================================================

    private void loadFileList(String startPath)
    {
        // Fills m_fileList for startPath. The list is empty when the path does not exist or
        // File.list() returns null or nothing. Otherwise it holds the entry names sorted
        // case-sensitively, led by the go-back entry unless the path has no parent. For example,
        // "/" holding b and A gives [A, b], while "/sdcard" gives [go back, A, b].
        File startLoadPath = new File(startPath);
        if(startLoadPath.exists())
        {
            // filter that would skip hidden files; the listing below does not use it
            FilenameFilter fnf = new FilenameFilter()
                {
                    @SuppressWarnings("unused")
					public boolean accept(File dir, String fileName)
                    {
                        File selFile = new File(dir, fileName);
                        return !(fileName.startsWith("."));
                    }
                };
                
            String[] tempFileArr = startLoadPath.list();  // get list of files from current path
            if(tempFileArr == null || tempFileArr.length == 0)
            {
                m_fileList = new String[0];
            }else
            {
                // sort files so they appear in order for the user
                List<String> fileNameList = new LinkedList<String>();
   
                for(String file : tempFileArr) 
                {
                    fileNameList.add(file);
                }
                
                // String.compareTo orders by character code, so "Z" comes before "a". Writing the
                // sorted names back over tempFileArr keeps its length, so the copies below still
                // fit.
                Collections.sort(fileNameList, new Comparator<String>()
                {
                    public int compare(String o1, String o2) 
                    {
                        return o1.compareTo(o2);
                     }
                  });
                
                int counter = 0;
                for(String file : fileNameList) 
                {
                	tempFileArr[counter++] = file;
                }
                
                // getParentFile() is null at the root, so the root listing has no go-back entry.
                if(startLoadPath.getParentFile() != null)
                {
                    this.m_fileList = new String[tempFileArr.length + 1];
                    this.m_fileList[0] = GO_BACK;
                    for(int i = 0; i < tempFileArr.length; i++)
                    {
                        this.m_fileList[i + 1] = tempFileArr[i];
                    }
                }else
                {
                    this.m_fileList = new String[tempFileArr.length];
                    for(int i = 0; i < tempFileArr.length; i++)
                    {
                        this.m_fileList[i] = tempFileArr[i];
                    }
                }
            }
        }else
        {
            this.m_fileList = new String[0];
        }
    }

    /**
     * Each call builds and shows a new AlertDialog for startPath. The item and button handlers
     * close over startPath, so they resolve names against the listing on screen.
     */
    private void createDialog(final String startPath)
    {
        // create a filelist from start directory
        loadFileList(startPath);
        // create a directory list dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        if(!this.m_folderOnly)
        {
            builder.setTitle(m_context.getResources().getString(R.string.choose_file));
        }else if(this.m_folderOnly)
        {
            builder.setTitle(m_context.getResources().getString(R.string.choose_folder));
        }
        if(this.m_fileList != null)
        {
            // handle user clicked on a directory
            builder.setSingleChoiceItems(this.m_fileList, -1,
                new OnClickListener()
                {
                    // The -1 above means no item is checked at first. A click does not navigate;
                    // it only records the choice. For example, clicking "DCIM" under "/sdcard"
                    // sets m_prevPath to "/sdcard/DCIM" for the navigation button.
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if(GO_BACK.equalsIgnoreCase(m_fileList[which]))
                        {
                            // Goes to the parent of the listed folder. The go-back entry is only
                            // listed when that parent exists.
                            m_prevPath = (new File(startPath)).getParentFile();
                        }else
                        {
                            // A file click leaves m_prevPath unchanged, so OK still finds a
                            // directory there and can report m_selectedFile.
                            File sel = new File(startPath, m_fileList[which]);
                            if(sel.isDirectory())
                            {
                                m_prevPath = new File(startPath + "/" + m_fileList[which]);
                            }else
                            {
                                // file clicked on 
                                m_selectedFile = startPath + "/" + m_fileList[which];
                            }
                        }
                    }
                });

            // Rebuilds the listing at m_prevPath. With no click since the last rebuild, it redraws
            // the same folder.
            builder.setNegativeButton(m_context.getResources().getString(R.string.back_next),
                new OnClickListener() 
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        createDialog(m_prevPath.getPath());
                    }
                });

            // The listener is empty, so the dialog just closes and nothing is reported.
            builder.setNeutralButton(m_context.getResources().getString(R.string.cancel),
                new OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // pressed cancel
                    }
                });
            
            builder.setPositiveButton(m_context.getResources().getString(R.string.ok),
                new OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which) {
                        // OK acts only when m_prevPath is an existing directory.
                        if(m_prevPath.isDirectory())
                        {
                            if(m_folderOnly)
                            {
                                // In folder mode the result is the last folder clicked or gone
                                // back to, starting from the start path. It is not necessarily the
                                // folder on screen.
                                m_selectedFile = m_prevPath.getPath();
                                if(m_fileSelectedListener != null)
                                {
                                    m_fileSelectedListener.
                                        fileSelected(new FileSelectedEvent(m_selectedFile));
                                }
                            }else
                            {
                                // equalsIgnoreCase returns false for a null argument, so this
                                // order still skips a null m_selectedFile without throwing. In
                                // file mode, m_selectedFile keeps the last file clicked, even one
                                // from an earlier folder.
                                if(!("".equalsIgnoreCase(m_selectedFile)) 
                                    && m_selectedFile != null)
                                {
                                    if(m_fileSelectedListener != null)
                                    {
                                        m_fileSelectedListener.
                                            fileSelected(new FileSelectedEvent(m_selectedFile));
                                    }
                                }
                            }
                        }
                    }
                });

            builder.show();
        }
    }

    @Override
    public void show()
    {
        // Replaces AlertDialog.show(): this dialog is never displayed, only the ones createDialog
        // builds, starting at m_startPath.
        createDialog(m_startPath.getPath());
    }

    // ===========================================================
    // Fields
    // ===========================================================

    private Context m_context;
    private FileSelectedListener m_fileSelectedListener;
    /**
     * Full path of the last file clicked, built as folder + "/" + name. It is null until a file is
     * clicked.
     */
    private String m_selectedFile;
    /**
     * Defaults to the file-system root when setStartPath is never called.
     */
    private File m_startPath = new File("/");
    /**
     * Starts at the start path, so OK in folder mode before any click reports the folder shown.
     */
    private File m_prevPath = new File("/");
    private boolean m_folderOnly = false;
    /**
     * Entry names of the current listing, in the same order as the dialog items, so the click
     * handler's which indexes this array directly.
     */
    private String[] m_fileList;
}
