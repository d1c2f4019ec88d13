/*
 * Carries one media item's metadata so it can be passed between Android components as a
 * Parcelable, or serialized. writeToParcel and the Parcel constructor must handle fields in the
 * same order, because Parcel data is read back by position. Identity in equals and hashCode
 * depends only on id, path, name and title, so other fields can differ between equal tracks.
 */
package com.milenor.xx.videoplayer.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Class of entity(track).
 */
public class Track implements Parcelable, Serializable {

	private String title;
	private String path;
	private String name;
	private String id;
	/**
	 * Starts empty, so an unset duration reads as an empty string rather than null.
	 */
	private String duration ="";
	private String source;
	private String date;
	
	private String subtitle ="";

	 
	private String bucketName;
	private int rank;

	private String bucketId;

	/**
	 * Defaults to true and travels through the parcel as the int 1 or 0.
	 */
	private boolean enabled = true;

	public Track() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The order of these writes is the wire order, and the Parcel constructor reads the same
		// sequence. A field added or moved here needs the same change there, or every later field
		// lands in the wrong slot.
		out.writeString(id);
		out.writeString(title);
		out.writeString(bucketId);
		out.writeString(bucketName);
		out.writeString(source);
		out.writeString(duration);
		out.writeString(name);
		out.writeString(path);
		out.writeInt(enabled ? 1 : 0);
		out.writeInt(rank);
		out.writeString(date);
		// The concatenation turns a null subtitle into the text "null", so the reading side never
		// gets null back for this field.
		out.writeString(""+ subtitle);
		
	}

	/**
	 * createFromParcel builds a Track through the Parcel constructor, and newArray returns a real
	 * Track array so callers can cast it.
	 */
	public static final Parcelable.Creator<Track> CREATOR = new Parcelable.Creator() {
		@Override
		public final Object createFromParcel(Parcel in) {
			return new Track(in);
		}

		@Override
		public final Object[] newArray(int size) {
			return new Track[size];
		}
	};

	/**
	 * Reads values back in exactly the order writeToParcel wrote them. enabled becomes true only
	 * when the stored int equals 1.
	 */
	public Track(Parcel in) {
		id = in.readString();
		title = in.readString();
		bucketId = in.readString();
		bucketName = in.readString();
		source = in.readString();
		duration = in.readString();
		name = in.readString();
		path = in.readString();
		enabled = in.readInt() == 1;
		rank = in.readInt();
		date = in.readString();
		subtitle = in.readString();
		
		
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getPath() {
		return path;
	}

	public final void setPath(String path) {
		this.path = path;
	}

	public final String getName() {
		return name;
	}

	public final String getId() {
		return id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	 

	/**
	 * Folds id, path, name and title with the usual 31 multiplier, with null counting as 0. For
	 * example, with all four null the result goes 1, 31, 961, 29791, 923521.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + ((path == null) ? 0 : path.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((title == null) ? 0 : title.hashCode());
		return result;
	}

	/**
	 * Equal only when both objects are exactly the same class and id, path, name and title all
	 * match, where null matches only null. This uses the same fields as hashCode, so equal tracks
	 * hash alike.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Track other = (Track) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		if (path == null) {
			if (other.path != null)
				return false;
		} else if (!path.equals(other.path))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (title == null) {
			if (other.title != null)
				return false;
		} else if (!title.equals(other.title))
			return false;
		return true;
	}

	public final void setDuration(String duration) {
		this.duration = duration;
	}

	public final void setDate(String date) {
		this.date = date;
	}
	public final String getDate() {
		return date;
	}
	public final String getDuration() {
		return duration;
	}

	public final String getSource() {
		return source;
	}

	public final void setSource(String source) {
		this.source = source;
	} 

	/**
	 * Returns the same title field as getTitle.
	 */
	public final String getTitleAlias() {
		return title;
	}

 
	public final void setBucketId(String bucketId) {
		this.bucketId = bucketId;
	}
	public final String getBucketId() {
		return bucketId;
	}
	public final void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}
	
	public final String getBucketName() {
		return bucketName;
	}
	
	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

}
