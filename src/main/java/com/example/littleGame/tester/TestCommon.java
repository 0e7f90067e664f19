/*
 * Test helper that installs games from the public external-storage folder yywlGames. getZipList
 * lists the plain file names in that folder, and getGameName strips a four-character extension.
 * unZip extracts <name>.zip into the app's files/games/<name>/, and copyJet copies <name>.jet into
 * files/games/. setGameData hands DataManager a one-entry game list. init must be called first,
 * because unZip and copyJet read mContext.
 */
package com.example.littleGame.tester;

import android.content.Context;
import android.os.Environment;

import com.example.littleGame.model.DataManager;
import com.example.littleGame.model.GameInfo;
import com.example.littleGame.utils.FileInner;
import com.example.littleGame.utils.ZipUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TestCommon {
    private Context mContext;
    private static TestCommon instance;

    private TestCommon(){}

    /**
     * Lazily creates the instance without synchronization.
     */
    public static TestCommon getInstance(){
        if(instance==null)
            instance = new TestCommon();

        return instance;
    }

    public void init(Context context){
        mContext = context;
    }

    public List<String> getZipList(){
        File zipFile = Environment.getExternalStoragePublicDirectory("yywlGames");
        // Creates the folder when it is missing; whether mkdirs succeeds is not checked.
        if (!zipFile.exists()) {
            zipFile.mkdirs();
        }
        File[] gameList = zipFile.listFiles();

        List<String> res = new ArrayList<>();
        // listFiles() returns null when the directory can't be read
        if (gameList == null) {
            return res;
        }
        for(File f:gameList){
            // Only subdirectories are skipped, so files of any extension are returned.
            if(!f.isDirectory()){
                res.add(f.getName());
            }
        }
        return res;
    }

    public String getGameName(String fileName){
        // Drops the last four characters, e.g. "airport.zip" becomes "airport". A name shorter
        // than four characters throws StringIndexOutOfBoundsException.
        return fileName.substring(0,fileName.length() - 4);
    }

    public void unZip(String gameName) throws Exception{
        File zipFile = Environment.getExternalStoragePublicDirectory("yywlGames/"+gameName+".zip");
        // For "airport" the target is <filesDir>/games/airport/, where the trailing slash marks a
        // folder.
        String unzipPath = mContext.getFilesDir().getPath() + "/games/"+gameName+"/";
        ZipUtils.UnZipFolder(zipFile.getAbsolutePath(), unzipPath);
    }

    public void copyJet(String gameName) throws Exception{
        File fromJet = Environment.getExternalStoragePublicDirectory("yywlGames/"+gameName+".jet");

        // The .jet file lands beside the game's folder, e.g. <filesDir>/games/airport.jet.
        String toJet = mContext.getFilesDir().getPath() + "/games/"+gameName+".jet";
        FileInner.CopyFile(fromJet.getAbsolutePath(),toJet);
    }

    /**
     * 添加游戏到本地
     * @param gameName
     */
    public void setGameData(String gameName){
        // Only the name comes from the argument; the title, icon, download address and version are
        // fixed values.
        GameInfo gameInfo = new GameInfo(
                gameName,"航空公司",
                "https://cdn.example/shareImg/"+"airport/icon144_1"+".png" ,
                "https://games.example/erge/airport_yy/1.0.3/1.0.3.zip",
                "1.0.3");

        List<GameInfo> gameInfoList = new ArrayList<>();
        gameInfoList.add(gameInfo);

        DataManager.getInstance().setGameList(gameInfoList);
    }
}
