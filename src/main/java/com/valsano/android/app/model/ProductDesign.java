/*
 * Keeps one photobook and its ordered images in memory and mirrors each edit into the database
 * through PhotobookDao. The images list gives page order, imageIdToImage indexes the same objects
 * by id, and coverImage shadows the photobook's cover id. Mutating methods update these together
 * and then write the change. Whenever the current cover is removed, the cover falls back to the
 * first image.
 */
package com.valsano.android.app.model;

import android.content.Context;
import android.text.TextUtils;

import com.valsano.android.app.dao.Photobook;
import com.valsano.android.app.dao.PhotobookDao;
import com.valsano.android.app.dao.PhotobookImage;
import com.valsano.android.app.imageproviders.ImageProvider;
import com.valsano.android.app.service.ConfigCacher;
import com.valsano.android.app.service.ImageCacher;
import com.google.common.base.Objects;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class ProductDesign implements Serializable
{
	private final Photobook                 photobook;
	private final List<PhotobookImage>      images;
	/**
	 * Must hold exactly the objects in images; adds and removes update both.
	 */
	private final Map<Long, PhotobookImage> imageIdToImage;
	private       PhotobookImage            coverImage;


	public ProductDesign( Photobook photobook, List<PhotobookImage> images )
	{
		this.photobook = photobook;
		// The caller's list is kept, not copied, so later edits here change that list too.
		this.images = images;
		imageIdToImage = new HashMap<>( images.size()*2 );
		for( PhotobookImage image : images )
		{
			imageIdToImage.put( image.getId(), image );
		}

		// Without a stored cover, only a blur-effect book gets the first image as its cover, and
		// that also writes the photobook to the database during construction. A stored id that
		// matches no image leaves coverImage null.
		if( photobook.getCoverImageId() == null )
		{
			if( hasBlurEffect() )
			{
				setDefaultPhotobookCoverImage();
			}
		}
		else
		{
			coverImage = getImage( photobook.getCoverImageId() );
		}
	}

	public ProductDesign( ProductDesign other )
	{
		// Builds new Photobook and PhotobookImage objects through their copy constructors and
		// re-indexes them. Unlike the other constructor, it never picks a default cover or writes
		// to the database.
		this.photobook = new Photobook( other.getPhotobook() );
		this.images = new ArrayList<>( other.getImageCount() );
		for( final PhotobookImage image : other.images )
		{
			this.images.add( new PhotobookImage( image ) );
		}

		imageIdToImage = new HashMap<>( this.images.size()*2 );
		for( PhotobookImage image : this.images )
		{
			imageIdToImage.put( image.getId(), image );
		}

		if( this.photobook.getCoverImageId() != null )
		{
			this.coverImage = this.getImage( this.photobook.getCoverImageId() );
		}
	}

	public Photobook getPhotobook()
	{
		return photobook;
	}

	public int getPageCount()
	{
		// Example with a product range of 24 to 100 pages: 25 images give 25, which rounds to 26
		// and is within the maximum, so the result is 26. 10 images give the minimum of 24.
		final int pageCountBeforeRestrictionsApply = Math.max( ConfigCacher.getProduct().getMinPageCount(), images.size() );

		// odd page counts get rounded up to even numbers
		final int prepared = pageCountBeforeRestrictionsApply%2 == 1 ? pageCountBeforeRestrictionsApply + 1 : pageCountBeforeRestrictionsApply;

		return Math.min( ConfigCacher.getProduct().getMaxPageCount(), prepared );
	}

	/**
	 * pageNumber is a position in the images list, not the stored page index; anything outside the
	 * list returns null.
	 */
	public PhotobookImage getImageOnPage( int pageNumber )
	{
		if( pageNumber < 0 )
		{
			return null;
		}

		if( pageNumber >= images.size() )
		{
			return null;
		}

		return images.get( pageNumber );
	}

	public PhotobookImage getCoverImage()
	{
		return coverImage;
	}

	public int getImageCount()
	{
		return images.size();
	}

	public void removeImage( long imageId )
	{
		final PhotobookImage image = imageIdToImage.get( imageId );
		if( image != null )
		{
			removePhotobookImages( Collections.singletonList( image ) );
		}
		// The database delete runs even when the id is not in this design.
		PhotobookDao.getInstance().deletePhotobookImage( imageId );
	}

	public boolean hasBlurEffect()
	{
		return "blurEffect".equals( photobook.getColorScheme() );
	}

	public PhotobookImage getImage( long imageId )
	{
		return imageIdToImage.get( imageId );
	}

	public List<PhotobookImage> getAllImages()
	{
		return Collections.unmodifiableList( images );
	}

	public void addImagesAtPosition( final Context ctx, final ArrayList<PhotobookImage> selectedImageList, final int atIndex )
	{
		// An index past the end is ignored silently; a negative one makes subList throw.
		if( atIndex > images.size() )
		{
			return;
		}

		// subList is a view of images, so the later images are renumbered through it before addAll
		// changes the list. The renumbering starts at atIndex plus the number of new images;
		// inserting 2 images at position 3 passes 5.
		List<PhotobookImage> nextImages = images.subList( atIndex, images.size() );
		int highestIndex = atIndex + selectedImageList.size();
		PhotobookDao.getInstance().updatePageIndexOfPhotobookImages( nextImages, highestIndex );
		PhotobookDao.getInstance().insertPhotobookImagesAtIndex( ctx, selectedImageList, atIndex, photobook.getId() );

		images.addAll( atIndex, selectedImageList );
		for( final PhotobookImage image : selectedImageList )
		{
			imageIdToImage.put( image.getId(), image );
		}
	}


	public void replaceImage( final Context ctx, PhotobookImage replacementImage, int positionToBeReplaced )
	{
		PhotobookImage toBeRemoved = images.get( positionToBeReplaced );
		// Removing first detaches the old image. If it was the cover, this already picks a new
		// default cover from the remaining images.
		removePhotobookImages( Collections.singletonList( toBeRemoved ) );
		replacementImage.setPhotobookId( getPhotobook().getId() );
		replacementImage.setPageIndex( positionToBeReplaced );
		replacementImage.insert( PhotobookDao.getInstance().getDb() );
		images.add( positionToBeReplaced, replacementImage );
		imageIdToImage.put( replacementImage.getId(), replacementImage );

		ImageCacher.startCachingInBackground( ctx, Collections.singletonList( replacementImage ) );

		// Handles a removal that left no cover. Example: in a one-image book whose only image was
		// the cover, the list was empty at that point, so the replacement now becomes the cover.
		if( getCoverImage() == null )
		{
			setDefaultPhotobookCoverImage();
		}
	}

	/**
	 * Drops each image from the list and the index and resets the cover when its id is among them.
	 * It then detaches all ids in the database in one call; the images are detached, not deleted.
	 */
	public void removePhotobookImages( final List<PhotobookImage> photobookImages )
	{
		final HashSet<Long> idsToBeDetached = new HashSet<>( photobookImages.size()*2 );
		for( final PhotobookImage photobookImage : photobookImages )
		{
			idsToBeDetached.add( photobookImage.getId() );
			imageIdToImage.remove( photobookImage.getId() );
			images.remove( photobookImage );
		}

		if( idsToBeDetached.contains( photobook.getCoverImageId() ) )
		{
			photobook.setCoverImageId( null );
			coverImage = null;
			setDefaultPhotobookCoverImage();
		}


		PhotobookDao.getInstance().detachPhotobookImagesFromPhotobook( idsToBeDetached );
	}

	public void addPhotobookImages( Context ctx, List<PhotobookImage> pictures )
	{
		// New images continue after the last image's stored page index, or start at 0 for an empty
		// book.
		int nextIndex = 0;
		if( images.size() > 0 )
		{
			PhotobookImage last = images.get( images.size() - 1 );
			nextIndex = last.getPageIndex() + 1;
		}

		PhotobookDao.getInstance().insertPhotobookImages( ctx, photobook.getId(), pictures, nextIndex );
		for( PhotobookImage image : pictures )
		{
			images.add( image );
			imageIdToImage.put( image.getId(), image );
		}
	}

	public void setDefaultPhotobookCoverImage()
	{
		if( !images.isEmpty() )
		{
			coverImage = images.get( 0 );
			photobook.setCoverImageId( coverImage.getId() );
		}
		else
		{
			coverImage = null;
			photobook.setCoverImageId( null );
		}
		updatePhotobook();
	}

	public void setCoverImage( Long coverId )
	{
		photobook.setCoverImageId( coverId );
		if( coverId != null )
		{
			coverImage = getImage( coverId );
		}
		else
		{
			coverImage = null;
		}
		updatePhotobook();
	}

	public List<PhotobookImage> getImagesForBucket( final String bucketId )
	{
		final ArrayList<PhotobookImage> images = new ArrayList<>( this.images.size() );
		for( final PhotobookImage image : this.images )
		{
			// The bucket check does not depend on the image, so every image is tested with the
			// same rule.
			if( ImageProvider.Provider.MEDIASTORE.name().equals( bucketId ) )
			{
				// media store bucket ids are matched by containment rather than equality
				if( image.getBucketId().contains( bucketId ) )
				{
					images.add( image );
				}
			}
			else
			{
				if( image.getBucketId().equals( bucketId ) )
				{
					images.add( image );
				}
			}
		}
		return images;
	}

	/**
	 * newIndex refers to the list after removal, and all page indices are then rewritten from 0.
	 * Moving index 0 to 2 in [A, B, C] gives [B, C, A].
	 */
	public void updatePhotobookImageIndices( int oldIndex, int newIndex )
	{
		PhotobookImage tempFrom = images.remove( oldIndex );
		images.add( newIndex, tempFrom );

		PhotobookDao.getInstance().updatePageIndexOfPhotobookImages( images, 0 );
	}

	public void updatePhotobookImage( PhotobookImage image )
	{
		image.update( PhotobookDao.getInstance().getDb() );
	}

	public void updatePhotobook()
	{
		photobook.update( PhotobookDao.getInstance().getDb() );
	}

	public void persistEverything()
	{
		updatePhotobook();
		for( PhotobookImage image : images )
		{
			updatePhotobookImage( image );
		}
	}

	public boolean isEmpty()
	{
		// The design counts as empty when there is no photobook, or when there is neither a cover
		// title nor any image.
		return photobook == null || (TextUtils.isEmpty( photobook.getCoverTitle() ) && images.size() == 0);
	}

	public void copyCacheFilePaths( ProductDesign other )
	{
		// Matches images by id; images of the other design that are missing here are ignored.
		for( PhotobookImage otherImage : other.getAllImages() )
		{
			PhotobookImage image = getImage( otherImage.getId() );
			if( image != null )
			{
				image.setCacheFilePath( otherImage.getCacheFilePath() );
			}
		}
	}

	@Override
	public int hashCode()
	{
		// Uses only the photobook, which equals also compares, so equal designs share a hash code.
		return this.photobook.hashCode();
	}

	@Override
	public boolean equals( final Object o )
	{
		if( this == o )
		{
			return true;
		}
		if( o == null || getClass() != o.getClass() )
		{
			return false;
		}
		final ProductDesign that = (ProductDesign)o;

		return Objects.equal( this.photobook, that.photobook ) && Objects.equal( this.images, that.images ) && Objects.equal( this.imageIdToImage, that.imageIdToImage ) && Objects.equal( this.coverImage, that.coverImage );
	}
}
