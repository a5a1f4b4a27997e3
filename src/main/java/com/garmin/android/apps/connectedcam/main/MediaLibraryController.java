/*
 * Exposes a native media library to Java through a controller handle that serves grouped and
 * flattened item lists, view descriptors, type filters, titles and share or revert availability.
 * The nested NativeListener gives Listener implementations their own native handle; addListener
 * registers that handle so native code can call the Listener methods when groups or items change.
 * Both classes follow one lifecycle: create in the constructor, destroy in close, then zero the
 * handle so close can repeat, with finalize as a fallback. Array results from native code are
 * copied into new ArrayLists, and a null array becomes an empty list.
 */
package com.garmin.android.apps.connectedcam.main;

import com.garmin.android.apps.connectedcam.media.MediaTypeFilter;
import com.google.common.base.Optional;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaLibraryController implements Closeable
{
  /**
   * Subclasses supply the Listener callbacks; the constructor passes this to native create, so the
   * native listener object refers back to the Java instance.
   */
  public static abstract class NativeListener implements Listener, Closeable 
  {
    protected long mNativeHandle = 0L;
  
    protected NativeListener() {
      mNativeHandle = create(this);
    }
    
    /**
     * addListener hands this handle, not the Java object, to the controller's native side.
     */
    protected long getNativeHandle() {
      return mNativeHandle;
    }

    public void close() throws IOException {
      if (mNativeHandle != 0L) {
        destroy(mNativeHandle);
        mNativeHandle = 0L;
      }
    }

    @Override
    protected void finalize() throws Throwable {
      close();
      // Unlike the outer controller, this class also runs the superclass finalizer once the handle
      // is released.
      super.finalize();
    }

    private static native long create(Listener listener);
    private static native void destroy(long nativeHandle);
  }
  
  /**
   * Item callbacks locate a row by group and child index; the range callbacks carry a start and an
   * end value.
   */
  public static interface Listener
  {
    public void listChanged();
    public void listItemChanged(int group, int child);
    public void listItemInserted(int group, int child);
    public void listItemRemoved(int group, int child);
    public void listItemRangeInserted(int start, int end);
    public void listItemRangeRemoved(int start, int end);
    public void groupInserted(int group);
    public void groupRemoved(int group);
  }

  private long mNativeHandle = 0L;

  public MediaLibraryController() {
    mNativeHandle = create();
  }
  
  /**
   * Same as the no-argument constructor, except the camera id is passed to native create.
   */
  public MediaLibraryController(String cameraId) {
    mNativeHandle = create(cameraId);
  }

  public void resume() {
    resume(mNativeHandle);
  }
  
  /**
   * Any exception thrown by native pause is caught and its stack trace printed, so pause never
   * throws to the caller; resume has no such guard.
   */
  public void pause() {
    try {
      pause(mNativeHandle);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  
  public int getItemCount() {
    return getItemCount(mNativeHandle);
  }
  
  /**
   * Counts positions in the flattened list, where isGroup tells group positions apart from item
   * positions.
   */
  public int getFlattenedItemCount() {
	return getFlattenedItemCount(mNativeHandle);
  }
  
  public void deleteItem(int groupIndex) {
    deleteItem(mNativeHandle, groupIndex);
  }
  
  public MediaLibraryItemViewDescriptor getItemInView(int groupIndex) {
    return getItemInView(mNativeHandle, groupIndex);
  }
  
  public MediaLibraryItemViewDescriptor getFlattenedItemInView(int position){
    return getFlattenedItemInView(mNativeHandle, position);
  }
  
  public void itemExitedView(int groupIndex) {
    itemExitedView(mNativeHandle, groupIndex);
  }

  public boolean isGroup(int position) {
	return isGroup(mNativeHandle,position);
  }
  
  /**
   * Native code returns a boxed Integer that may be null; fromNullable turns null into an absent
   * Optional.
   */
  public Optional<Integer> getGroupPosition(int position) {
    return Optional.fromNullable(getGroupPosition(mNativeHandle, position));
  }
  
  public void addListener(NativeListener listener) {
    addListener(mNativeHandle, listener.getNativeHandle());
  }
  
  /**
   * Copying into an ArrayList gives the caller a resizable list; Arrays.asList alone would be
   * fixed-size.
   */
  public List<MediaTypeFilter> getAvailableItemFilters() {
    MediaTypeFilter[] filters = getAvailableItemFilters(mNativeHandle);
    if (filters != null)
      return new ArrayList<MediaTypeFilter>( Arrays.asList(filters) );
    else
      return new ArrayList<>();
  }
  
  public MediaTypeFilter getSelectedItemFilter() {
    return getSelectedItemFilter(mNativeHandle);
  }
  
  public void setSelectedItemFilter(MediaTypeFilter value) {
    setSelectedItemFilter(mNativeHandle, value);
  }
  
  /**
   * Same null-to-empty rule as getAvailableItemFilters, applied to the string array from native
   * code.
   */
  public List<String> getFlattenedList(){
    String[] paths = getFlattenedList(mNativeHandle);
    if (paths != null) {
      return new ArrayList<String>(Arrays.asList(paths));
    }
    return new ArrayList<String>();
  }
  
  public String getEmptyLibraryTitle() {
    return getEmptyLibraryTitle(mNativeHandle);
  }

  public String getEmptyLibraryMessage() {
    return getEmptyLibraryMessage(mNativeHandle);
  }

  public String getLibraryTitle() {
    return getLibraryTitle(mNativeHandle);
  }
  
  /**
   * An empty selection returns false without calling native code. Otherwise each Integer is
   * unboxed into an int array in list order, so a null element throws NullPointerException. For
   * example, [3, 7] reaches native code as int[]{3, 7}.
   */
  public boolean shouldEnableShare(List<Integer> selectedItems) {
    if (selectedItems.size() == 0)
      return false;
    
    int[] items = new int[selectedItems.size()];
    for (int i = 0; i < items.length; ++i)
      items[i] = selectedItems.get(i);
    
    return shouldEnableShare(mNativeHandle, items);
  }
  
  /**
   * Follows the same empty check and unboxing as shouldEnableShare.
   */
  public boolean shouldEnableRevert(List<Integer> selectedItems) {
    if (selectedItems.size() == 0)
      return false;
    
    int[] items = new int[selectedItems.size()];
    for (int i = 0; i < items.length; ++i)
      items[i] = selectedItems.get(i);
    
    return shouldEnableRevert(mNativeHandle, items);
  }
  
  protected void finalize() throws Throwable {
    close();
  }
  
  /**
   * Zeroing after destroy keeps a second close, including the one from finalize, from destroying
   * the handle again.
   */
  public void close() throws IOException {
    if (mNativeHandle != 0L) {
      destroy(mNativeHandle);
      mNativeHandle = 0L;
    }
  }
  
  private static native long create();
  private static native long create(String cameraId);
  private static native void destroy(long nativeHandle);
  private static native void resume(long nativeHandle);
  private static native void pause(long nativeHandle);
  private static native int getItemCount(long nativeHandle);
  private static native int getFlattenedItemCount(long nativeHandle);
  private static native void deleteItem(long nativeHandle, int groupIndex);
  private static native MediaLibraryItemViewDescriptor getItemInView(long nativeHandle, int groupIndex);
  private static native MediaLibraryItemViewDescriptor getFlattenedItemInView(long nativeHandle, int position);
  private static native boolean isGroup(long nativeHandle, int position);
  private static native Integer getGroupPosition(long nativeHandle, int position);
  private static native void itemExitedView(long nativeHandle, int groupIndex);
  private static native void addListener(long nativeHandle, long listener);
  private static native MediaTypeFilter[] getAvailableItemFilters(long nativeHandle);
  private static native MediaTypeFilter getSelectedItemFilter(long nativeHandle);
  private static native void setSelectedItemFilter(long nativeHandle, MediaTypeFilter value);
  private static native String[] getFlattenedList(long nativeHandle);
  private static native String getEmptyLibraryTitle(long nativeHandle);
  private static native String getEmptyLibraryMessage(long nativeHandle);
  private static native String getLibraryTitle(long nativeHandle);
  private static native boolean shouldEnableShare(long nativeHandle, int[] selectedItems);
  private static native boolean shouldEnableRevert(long nativeHandle, int[] selectedItems);
}
