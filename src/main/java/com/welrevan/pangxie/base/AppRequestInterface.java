package com.welrevan.pangxie.base;

/**
 * Declares an empty class with no fields or methods.
 */
public class AppRequestInterface {
}
