package com.zenverex.emulator.exception;

/**
 * Thrown when the storage has too little free space for a file.
 */
public class InsufficientSpaceException extends Exception {
}
