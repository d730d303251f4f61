/*
 * Declares an empty public class with no fields or methods.
 */
package com.pelmeria.camera;

public class CameraResultBean {
}
