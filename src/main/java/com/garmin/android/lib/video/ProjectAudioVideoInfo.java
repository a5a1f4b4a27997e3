/*
 * Plain holder for project-wide durations in seconds and video frame counts, each kept both for
 * the whole movie and for its clips, plus a per-clip list of AudioVideoInfo. The totals are set at
 * construction and the clip list starts empty.
 */
package com.garmin.android.lib.video;

import java.util.ArrayList;
import java.util.List;

public class ProjectAudioVideoInfo {
	public double mTotalMovieDurationSec;
	public double mTotalMovieClipsDurationsSec;
	public long mTotalVideoFrameCount;
	public long mTotalClipsVideoFrameCount;
	
	//List of video clip audio and video information
	List<AudioVideoInfo> mClipInfos;

	public ProjectAudioVideoInfo(double totalMovieDurationSec, 
							     double totalMovieClipsDurationsSec,	
							     long totalVideoFrameCount,
							     long totalClipsVideoFrameCount) 
	{	
		mTotalMovieDurationSec = totalMovieDurationSec;
		mTotalMovieClipsDurationsSec  = totalMovieClipsDurationsSec;
		mTotalVideoFrameCount = totalVideoFrameCount;
		mTotalClipsVideoFrameCount = totalClipsVideoFrameCount;
		mClipInfos = new ArrayList<AudioVideoInfo>();
	}

	/**
	 * Package-private, so only code in this package appends entries; as an ArrayList it accepts
	 * duplicates and nulls.
	 */
	void addClipInfo(AudioVideoInfo info) {
		mClipInfos.add(info);
	}
}
