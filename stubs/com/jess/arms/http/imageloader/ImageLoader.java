package com.jess.arms.http.imageloader;

/**
 * Stand-in for MVPArms' {@code ImageLoader}: the presenters are handed one but load nothing
 * through it (the app loads its images with Glide directly), so it has no members.
 */
public final class ImageLoader {
}
