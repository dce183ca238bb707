/*
 * Emulator hooks the rollback code calls: saving and loading state through integer memory-file
 * handles, and stepping one frame.
 */
package com.zenverex.netplay.deadreckon;

public interface IReckonHandler {

    int openMemFile();

    void loadFromMem(int handle);

    void closeMemFile(int handle);

    void saveToMem(int mem);

    void runEmuFrame();

}
