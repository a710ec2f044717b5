/*
 * Shows a set of photo assets as a grid of square thumbnails and lets the user open, share or set
 * any of them as wallpaper. The nested adapter reads asset names from a string array and loads
 * thumbnails through an AssetBitmapLoader. Each holder sends taps to onPhotoSelected and builds a
 * long-press menu whose item id is the position. onContextItemSelected either shares the asset
 * through a content URI or checks the storage permission and calls setAsWallpaper; when a request
 * was needed, onRequestPermissionsResult resumes through pendingPosition. A wallpaper is set
 * either by exporting the asset to shared storage and offering it through a chooser, or by
 * streaming it into WallpaperManager, and a receiver registered in onCreate toasts success while
 * wallpaperInProgress is set.
 */
package com.mivorio.dev623844.app676173;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// Activity: index
public class Gallery105798 
	extends MivorioActivity
	implements PhotoListener
{
	/**
	 * Static, so the nested holder classes can read it without an activity reference; it gates the
	 * wallpaper menu entry and every wallpaper method, each of which returns early when it is
	 * false.
	 */
	private static boolean wallpaperEnabled = !DeviceInfo.isWallpaperUnsupported();
	/**
	 * Checked with wallpaperEnabled when the holder decides whether to register a context menu,
	 * and again when the share entry is added and handled.
	 */
	private static boolean shareEnabled = true;

	/**
	 * Shared static instance consulted by isInterstitialAllowed.
	 */
	private static MivorioActivity.PlacementChecker placementChecker = new MivorioActivity.PlacementChecker();
	
	@Override
	protected final String getActivityTitle()
	{
		return getString(R.string.Gallery105798_activity_title);
	}	

	@Override
	protected final boolean isDetailActivity()
	{
		return false;
	}
	
	@Override
	public final String[] getActivityClassNames()
	{ 
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
    @Override
    protected final void setContentLayout() 
    {       
    	setContentView(R.layout.photo_index_main);                
	} 	
	
	@Override
	protected final String getScreenName()
	{
		return "Photo Index";
	}	
 
	@Override
	protected final boolean isInterstitialAllowed() 
	{	
		return placementChecker.isAllowed(this, "none");
	}

	@Override
	public final void initAdLayout()
	{
		super.initAdLayout();
		findViewById(R.id.contentAdLayout);
		AdManager.load();
	}
	
	/**
	 * Adapter binding one grid cell per name in the photo index array; each cell's image is read
	 * from the gallery_0 asset folder through an AssetBitmapLoader.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter
	{
		/**
		 * Holder that forwards taps and long-presses to the activity by adapter position.
		 */
		public static final class PhotoViewHolder 
								extends RecyclerView.ViewHolder
								implements 	View.OnClickListener,
											View.OnCreateContextMenuListener
		{
		    ImageView thumbnail = null;
			private PhotoListener listener;
			
			/**
			 * extentPixels is the square side computed in onCreate; the thumbnail is sized to it
			 * in both dimensions so every cell is square.
			 */
			public PhotoViewHolder(	View view, int extentPixels, PhotoListener listener)
			{
				super(view);
				this.listener = listener;
				view.setOnClickListener(this);
				// The context menu listener is attached only when at least one action would appear
				// in the menu, so a long press with both disabled shows no empty menu.
				if (wallpaperEnabled || shareEnabled)
				{
					view.setOnCreateContextMenuListener(this);
				}
				
				this.thumbnail = view.findViewById(R.id.thumbnail);
				if (null != this.thumbnail)
					this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(extentPixels,  extentPixels));
			}

			@Override
			public final void onClick(View view)
			{
				if (null != this.listener)
				{
					// getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the layout is
					// updating; that value is passed on unchanged to onPhotoSelected.
					int position = getAdapterPosition();
					this.listener.onPhotoSelected(position);
				}
			}

			@Override
			public final void onCreateContextMenu(	ContextMenu menu, View view,
			                                    	ContextMenu.ContextMenuInfo menuInfo)
			{       
				// The position becomes the item id of every entry and the action becomes the group
				// id, both decoded in onContextItemSelected; Menu.NONE is 0, so the groups are 1
				// for wallpaper and 3 for share.
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);      
				if (wallpaperEnabled)
				{
					menu.add(Menu.NONE + 1, position, Menu.NONE, R.string.photo_context_menu_wallpaper); 
				}
				if (shareEnabled)
				{
					menu.add(Menu.NONE + 3, position, Menu.NONE, R.string.photo_context_menu_share); 
				}
			}
		}

		private int thumbnailSize;
		private AssetBitmapLoader bitmapLoader = null;
		private final LayoutInflater inflater;
		private PhotoListener listener;
		
		/**
		 * Array of thumbnail file names; its length sets the item count and its entries are
		 * indexed by position in onBindViewHolder.
		 */
		int photoFilesArrayId = R.array.Gallery105798_photo_index_files;
		String[] photoFiles;
		Resources resources;

		public PhotoAdapter(Context ctx, int thumbnailSize, PhotoListener listener)
		{
			this.inflater = LayoutInflater.from(ctx);
			this.bitmapLoader = AssetBitmapLoader.create(ctx);
		    this.resources = ctx.getResources();
		    // Read once at construction, so the list stays the same for the adapter's lifetime.
		    this.photoFiles = this.resources.getStringArray(this.photoFilesArrayId);
			this.thumbnailSize = thumbnailSize;
			this.listener = listener;
		}
		
		@Override
	    public final int getItemCount() 
		{
			return this.photoFiles.length;
		}

		@Override
	    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	    {
			PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
			// A null holder or a layout without a thumbnail view leaves the cell unbound.
			if (null == viewHolder || null == viewHolder.thumbnail)
				return;
			
			// A name "a.jpg" gives "Gallery105798/gallery_0/a.jpg", which is both the loader key
			// and the view's tag.
			String imagePath = "Gallery105798/gallery_0/" + this.photoFiles[position];
			ThumbnailLoadTask task = new ThumbnailLoadTask(viewHolder.thumbnail, imagePath);
			// The tag is set before load so the view records the path it was last bound to. When
			// load returns a drawable at once, it is shown and the tag cleared; when it returns
			// null, the view keeps the tag and no image is set here.
			viewHolder.thumbnail.setTag(imagePath);
			BitmapDrawable bitmapDrawable = this.bitmapLoader.load(imagePath, task);
			if (null != bitmapDrawable)
			{
				viewHolder.thumbnail.setImageDrawable(bitmapDrawable);
				viewHolder.thumbnail.setTag (null);
			}
		}
		
		@Override
	    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) 
	    {
	        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
	        // Inflated with attachToRoot false because RecyclerView attaches the view itself.
	        View view = inflater.inflate(R.layout.index_grid_entry, viewGroup, false);
	        return new PhotoViewHolder(view, this.thumbnailSize, this.listener);
	    }
	}

	/**
	 * Opens the detail activity for the tapped position. The class is looked up by name; if it is
	 * missing, the exception is swallowed, intent stays null and the tap does nothing.
	 */
	@Override
	public final void onPhotoSelected(int index)
	{
		Intent intent = null;
		try 
		{
			Class c = Class.forName("com.mivorio.dev623844.app676173.Gallery105798_Content");
			intent = new Intent(this, c); 
		}
		catch (ClassNotFoundException e) 
		{			
		}
		if (null != intent)
		{
			// CLEAR_TOP reuses an existing instance of the detail activity in the back stack
			// instead of stacking another one; the position travels as the "index_position" extra.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", index);
			Navigator.start(this, intent);
		}	
	}
	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
	    return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{		
	    return super.onOptionsItemSelected(item);
	}	
	
	/**
	 * Streams an asset into a file in 8 KB chunks until read returns -1. An IOException while
	 * copying or closing is printed and rethrown, so the caller still sees the failure.
	 */
	private static void copyAsset(AssetFileDescriptor sourceAssetFD, File targetFile) throws IOException
	{
		InputStream in = null;
		OutputStream out = null;
		
		try
		{
			byte[] buffer = new byte[8192];
			int read;
			in = new BufferedInputStream( sourceAssetFD.createInputStream());
		    out = new BufferedOutputStream(new FileOutputStream(targetFile));
		 
		    while(-1 != (read = in.read(buffer)))
		    {
		        out.write(buffer, 0, read);
		    }
		}
		catch (IOException e2)
		{
			e2.printStackTrace();
			throw e2;
		}
		finally
		{
			try
			{
				if (null != in) 
					in.close();
				if (null != out) 
					out.close();
			}
			catch (IOException e3)
			{
				e3.printStackTrace();
				throw e3;
			}
		}
	}
	
    /**
     * Maps a position to an asset path through R.array.Gallery105798_photo_files, a separate array
     * from the one the adapter shows; an empty entry yields "", which callers test before using
     * the path.
     */
    private String getPhotoPath(int position)
    {
    	String result = "";
		String[] photoFiles = this.getResources().getStringArray(R.array.Gallery105798_photo_files);
		String orgFileName = photoFiles[position];
        if (!"".equals(orgFileName))
        {
			result = "Gallery105798/gallery_0/" + orgFileName;
        }
        
        return result;
    }

    /**
     * Receives ACTION_WALLPAPER_CHANGED. It shows the success toast only while wallpaperInProgress
     * is set, which happens only on the direct WallpaperManager.setStream paths, then clears the
     * flag so a later change from elsewhere is not reported.
     */
    final class WallpaperReceiver extends BroadcastReceiver 
    {
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			if (wallpaperInProgress)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperInProgress = false;
			}
		}
    }
    
    /**
     * Registered in onCreate and unregistered in onDestroy, so its lifetime matches the
     * activity's.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Set just before a direct setStream call and cleared by the receiver or by an IOException;
     * the chooser path leaves it untouched.
     */
    private boolean wallpaperInProgress = false;
    int permissionRequestCode;
    /**
     * Position saved before a permission request, so onRequestPermissionsResult can resume
     * setAsWallpaper for the same photo.
     */
    private int pendingPosition;
    private int selectedIndex = -1;
    
	/**
	 * Chooses how to apply the wallpaper. From GINGERBREAD on it always goes to the chooser; below
	 * that it uses the chooser when WallpaperHelper reports support and otherwise streams the
	 * asset straight into WallpaperManager.
	 */
	private void setAsWallpaper(int position)
	{
		if (!wallpaperEnabled)
			return;
		
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
		{
			if (WallpaperHelper.isChooserSupported())	
			{
				showWallpaperChooser(position);
				return;
			}
			
			String sourcePath = this.getPhotoPath(position);
		    if (sourcePath != "")
		    {
		        try
		        {
		        	// Set before the stream is opened so the broadcast caused by setStream finds
		        	// it true; the inner finally closes the stream whether setStream succeeds or
		        	// throws.
		        	wallpaperInProgress = true;
		        	InputStream bitmapStream  = this.getResources().getAssets().open(sourcePath);
					WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
					try
					{
						wallpaperManager.setStream(bitmapStream);
					}
					finally
					{
						bitmapStream.close();
					}
				}
		        catch (IOException exception)
		        {
		        	wallpaperInProgress = false;
		        	Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		        }
		    }
		}
		else
		{
			showWallpaperChooser(position);
		}
	}
	
	/**
	 * Copies the photo to shared storage, gets a MediaStore content URI for the copy and offers it
	 * through an ACTION_ATTACH_DATA chooser so another app can apply it. When no activity can
	 * handle the chooser, it falls back to WallpaperHelper or, failing that, to setting the stream
	 * directly.
	 */
	private void showWallpaperChooser(int position)
	{
		if (!wallpaperEnabled)
			return;
		
		String sourcePath = this.getPhotoPath(position);
        if (sourcePath != "")
        {
	        // Set to wallpaper
        	Uri wallpaperUri = exportPhoto(position, wallpaperEnabled);
        	Uri mediaUri = findOrInsertMediaUri(this, new File(wallpaperUri.getPath()));
	        if (null != mediaUri)
	        {
	        	Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
	        	intent.setDataAndType(mediaUri, "image/*");
	        	intent.putExtra("mimeType",  "image/*");
	        	// Read and write grants let the chosen app open the media URI.
	        	intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
	        	Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
	        	chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        	try
	        	{
	        		this.startActivity(chooser);
	        	}
	        	catch (android.content.ActivityNotFoundException ex)
	        	{
	        		// On ActivityNotFoundException the WallpaperHelper fallback takes priority;
	        		// the asset is applied directly only when that fallback is unavailable.
	        		if (WallpaperHelper.isFallbackAvailable())	
	        		{
	        			WallpaperHelper.showFallback(this);
	        			return;
	        		}
	        		
			        try
			        {
			            if (sourcePath != "")
			            {
			            	wallpaperInProgress = true;
			            	InputStream bitmapStream  = getResources().getAssets().open(sourcePath);
			    			WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
			    			try
			    			{
			    				wallpaperManager.setStream(bitmapStream);
			    			}
			    			finally
			    			{
			    				bitmapStream.close();
			    			}
			            }
			    	}
			        catch (IOException exception)
			        {
			        	wallpaperInProgress = false;
			        	Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			        }
			        catch(NullPointerException e)
			        {}
	        	}
	        }
        }
	}
	
    private Uri exportPhoto(int position, boolean forWallpaper)
    {
    	Uri result = null;
		String sourcePath = this.getPhotoPath(position);
        if (sourcePath != "")
        {
        	String fileName = "";
        	String extension = "";
        	
        	Uri uri = Uri.parse(sourcePath);
        	if (null != uri)
        	{
    			// For "Gallery105798/gallery_0/a.png" the last segment is "a.png" and the
    			// extension is ".png".
    			fileName = uri.getLastPathSegment();
    			extension = fileName.substring(fileName.lastIndexOf("."));
        	}
        	
        	// A wallpaper export keeps the source extension but is always named "wallpaper", so
        	// the example becomes "wallpaper.png"; any other export keeps the original name and
        	// falls back to "image.jpg" only when no name was found.
        	if (forWallpaper)
        	{
    			if (null != fileName && !"".equals(fileName))
    			{
    				extension = fileName.substring(fileName.lastIndexOf("."));
    				fileName = "wallpaper";
    			}
    			else
    			{
    				extension = ".jpg";
    				fileName = "wallpaper";
    			}
        	}
        	else
        	{
    			if (null == fileName || "".equals(fileName))
    			{
    				extension = ".jpg";
    				fileName = "image";
    			}
        	}
			
            File targetDir;
    		// getExternalStoragePublicDirectory exists from FROYO on; earlier versions build the
    		// same Pictures path by hand from the storage root.
    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
    		{
    			targetDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Dragon Wallpaper");
    		}
    		else
    		{
    			targetDir = new File(Environment.getExternalStorageDirectory() + File.separator + 
    					"Pictures" + File.separator + "Dragon Wallpaper");
    		}
            if (!targetDir.exists()) 
            { 
            	// If the directory cannot be created, opening the target file during the copy
            	// throws an IOException, which the catch below handles.
            	targetDir.mkdirs();
            }

            String path = targetDir.getAbsolutePath();               		
        	String wallpaperUri;
        	if (null != path)
        	{
        		wallpaperUri = uniqueFileUri(path, fileName, extension);
        	}
        	else
        	{
        		wallpaperUri = null;
        	}
	        	
    		File targetFile = null;
    		if (null != wallpaperUri)
    		{
        		result = Uri.parse(wallpaperUri);
        		if (null != result)
        		{
            		targetFile = new File(result.getPath());
        		}
    		}
    			
    		if (null != targetFile)
    		{
		    	AssetFileDescriptor assetFD;
				try 
				{
					assetFD = this.getResources().getAssets().openFd(sourcePath);
					copyAsset(assetFD, targetFile);
					this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", result));
				}
				catch (IOException e)
				{
					e.printStackTrace();
					// a partial copy is removed, so the media store lookup finds nothing to offer
					targetFile.delete();
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
    		}
        }
        
        return result;
    }
    
	/**
	 * Returns a content URI for a file. It first queries the external images table for a row whose
	 * DATA column equals the file's absolute path; if none exists and the file does, it inserts a
	 * row holding that path. Returns null when neither applies.
	 */
	private static Uri findOrInsertMediaUri(Context ctx, File wallpaperFile)
	{
		Uri result = null;
		
		String wallpaperFileName = null;
		if (null != wallpaperFile)
			wallpaperFileName = wallpaperFile.getAbsolutePath();
		
		// First, try to find the target wallpaper
		Cursor cursor = ctx.getContentResolver().query
													(Media.EXTERNAL_CONTENT_URI, 
													new String [] {Media._ID}, 
													Media.DATA + "=? ", 
													new String [] {wallpaperFileName}, 
													null);
		if (null != cursor && cursor.moveToFirst()) 
		{
		      int idIndex = cursor.getColumnIndex(Media._ID);
		      int mediaId = cursor.getInt(idIndex);
		      // For an _ID of 42 the result is EXTERNAL_CONTENT_URI with "/42" appended.
		      result = Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, String.valueOf(mediaId));
		}
		else
		{
			if (wallpaperFile.exists())
			{
				// If wallpaper not found, try to insert
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, wallpaperFileName);
				result = ctx.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
			}
		}
		// The cursor is closed on both branches, after the ID has been read.
		if (null != cursor)
			cursor.close();
		
		return result;
	}
   
	private static String uniqueFileUri(String dirPath, String fileName, String extension)
	{
	     int counter = 0;
	     String uniqueFilename = fileName + extension;
	     File file = new File(dirPath, uniqueFilename);
	     while(file.exists()) // if the file exists lets change the counter in the file name to avoid duplicates
	     {
	          ++counter;
	          uniqueFilename = fileName + counter + extension;
	          file = new File(dirPath, uniqueFilename);
	     }
	     return "file://" + dirPath + File.separator + uniqueFilename;
	}

	@Override 
	public boolean onContextItemSelected(MenuItem menuItem) 
	{     
		boolean result = false;
		
		// The item id carries the adapter position and the group id carries the action, both as
		// set in onCreateContextMenu, so the group values here must match those added there. A
		// position of NO_POSITION is passed to the superclass.
		int position = menuItem.getItemId();
		if (position != RecyclerView.NO_POSITION)
		{
	    	switch (menuItem.getGroupId())
	    	{        
		    	case Menu.NONE + 1:
		    	{
		    		if (wallpaperEnabled)
		    		{
			            // Both values are stored before the check, so that after a request
			            // onRequestPermissionsResult can match the code and reuse the position
			            // once the user answers.
			            permissionRequestCode = 2;
			            pendingPosition = position;
			            int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			
			            if (permissionCheck != PackageManager.PERMISSION_GRANTED) 
			            {
			                // Should we show an explanation?
			                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) 
			                {
			                    // Show an expanation to the user *asynchronously* -- don't block
			                    // this thread waiting for the user's response! After the user
			                    // sees the explanation, try again to request the permission.
			                    String message = getString(R.string.file_save_permission_request);
			                    // One listener serves both dialog buttons; only the positive
			                    // button leads to a permission request, so cancel leaves the
			                    // wallpaper unset.
			                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() 
			                    {
					                @Override
					                public final void onClick(DialogInterface dialog, int which) 
					                {
					                    if (which == DialogInterface.BUTTON_POSITIVE) 
					                    {
							                ActivityCompat.requestPermissions(	Gallery105798.this, 
							                									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
							                									permissionRequestCode);
					                    }
					                }
					            };
					            new AlertDialog.Builder(this)
					                    	.setMessage(message)
					                    	.setPositiveButton(android.R.string.ok, listener)
					                    	.setNegativeButton(android.R.string.cancel, listener)
					                    	.create()
					                    	.show();
			                } 
			                else 
			                {
			                    // No explanation needed, we can request the permission.
			                    ActivityCompat.requestPermissions(this,
			                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
			                                                    permissionRequestCode);
			                }
			            } 
			            else 
			            {
			                // The permission is already granted, so the wallpaper is set at once.
			                setAsWallpaper(position);
			            }
		    		}
		    	}
	            result = true;
	            break;		
	            
	    	// onCreateContextMenu never adds group 2; this case only consumes the selection.
	    	case Menu.NONE + 2: 

	            result = true;
	            break;		            
	            
	    	case Menu.NONE + 3:
	    	{
	            Intent shareIntent = null;
	            if (shareEnabled)
	            {
		            shareIntent = new Intent(Intent.ACTION_SEND);
		            shareIntent.setType("image/jpeg");
		            String sourcePath = this.getPhotoPath(position);
		            if (sourcePath != "")
		            {
		                // The stream is a content URI built from the asset path under the app's
		                // provider authority; no file is exported for sharing.
		                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623844.app676173.provider.FileAssetProvider/" + sourcePath));
		                String chooserTitle = getString(R.string.share_using);
			            shareIntent = Intent.createChooser(shareIntent, chooserTitle);
		            }
		            else
		            {
		            	// An empty path leaves no intent, so nothing is started, yet the item
		            	// still counts as handled.
		            	shareIntent = null;
		            }
	            }
	            if (null != shareIntent)
	            {
	            	this.startActivity(shareIntent);
	            }
	            result = true;
	    	}
	            break;

            default:
            {
            	result = super.onContextItemSelected(menuItem);
            }
		}
		}
		else
		{
			result = super.onContextItemSelected(menuItem);
		}
				
		return result;
	}
	
	public void onStart() 
	{
		super.onStart();
	}    
	
	public void onResume() 
	{
		super.onResume();
	}  
	
	@Override
	public void onPause() 
	{	
		super.onPause();
	} 

	@Override
	public void onStop() 
	{	
		super.onStop();
	} 

	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		// Pairs with registerReceiver in onCreate and runs after super.onDestroy.
		unregisterReceiver(this.wallpaperReceiver);
	}	
	
    public void onBackPressed() 
    {            	
    	super.onBackPressed();
    }

	/**
	 * Computed in onCreate from the display and passed to the adapter as the square cell side.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;
	/**
	 * 1 selects the grid layout and its spacing decoration; 0 or any other value gives a
	 * single-column list.
	 */
	private int layoutType = 1;
	/**
	 * -1 marks the theme as not yet read, so OptionsMenuHandler is asked at most once per
	 * instance.
	 */
	int themeId = -1;
	
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter adapter;
	
	@Override 
	public void onCreate(Bundle savedInstanceState) 
	{     
	    super.onCreate(savedInstanceState);
	    IntentFilter wallpaperReceiverFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
	    // Registered first, so the receiver exists before any wallpaper action can start.
	    registerReceiver(this.wallpaperReceiver, wallpaperReceiverFilter);

		if (themeId == -1)
			this.themeId = OptionsMenuHandler.getThemeId(this);  
		setupActionBar();

		recyclerView = findViewById(R.id.recycler);
		if (null != recyclerView)
		{
		    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		    Display display = wm.getDefaultDisplay();
		    // We wan't grid elements be large enough, so we decide here the column count...
		    this.thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
		    this.columnCount = display.getWidth() / this.thumbnailSize;
		    if (this.columnCount < (double) display.getWidth() / this.thumbnailSize)
		    	++this.columnCount;
		    
		    // Recomputed so the columns fill the width; on 1080x1920 the division is exact and 3
		    // columns of 360 remain.
		    this.thumbnailSize = display.getWidth() / this.columnCount;
		    
		    // The list's own size does not change with adapter contents, which lets RecyclerView
		    // skip relayout of the list itself.
		    recyclerView.setHasFixedSize(true);
		    this.layoutManager = null;
		    switch (this.layoutType)
		    {
		    	case 0:
				    this.layoutManager = new LinearLayoutManager(this);
				    break;
		    	case 1:
				    this.layoutManager = new GridLayoutManager(this, columnCount);
				    break;
		    	default:
				    this.layoutManager = new LinearLayoutManager(this);
				    break;
		    }
		    recyclerView.setLayoutManager(layoutManager);
		    
		    // The activity itself is the PhotoListener, so taps reach onPhotoSelected.
		    this.adapter = new PhotoAdapter(this, thumbnailSize, this);
    		if (this.layoutType == 1)
    		{
    			// The 4-unit spacing is added only in grid mode.
    			recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4f));	
    		}
            recyclerView.setAdapter(adapter);
		    
		}  
	    findViewById(R.id.contentAdLayout);
	    AdManager.load();
	}
	
	@Override 
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
	    switch (requestCode) 
	    {
	        // This case must match the request code stored in permissionRequestCode. When the
	        // permission is denied, nothing happens and the stored position is left unused.
	        case 2: 
	        {
	            // If request is cancelled, the result arrays are empty.
	            if (grantResults.length > 0
	                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) 
	            {
	                setAsWallpaper(this.pendingPosition);
		        } 
		        return;
		    }
		}
		
		// Other request codes are passed to the superclass; code 2 returns before reaching this
		// call.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
