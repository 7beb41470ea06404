/*
 * Loads a per-level orb balance table once from a raw text resource into a map keyed by level
 * name, and serves lookups from that map. The table is built when the class is first used, so the
 * activity instance must already exist at that point.
 */
package com.dalmevia.google.lordofmagic;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.apache.commons.io.IOUtils;

public class OrbBalanceTable {
    
    public static OrbBalanceTable instance = new OrbBalanceTable();
    
    private HashMap<String, LevelOrbBalance>    balanceTable = new HashMap<String, OrbBalanceTable.LevelOrbBalance>();
    
    public class LevelOrbBalance{
        public String level;
        public int orbPrice;
        public int orbReward; 
        public int orbDroped;
    }
    
    private OrbBalanceTable(){
        loadBalanceTable();
    }

    /**
     * A failure on any line ends the whole load; rows read before it stay in the map.
     */
    private void loadBalanceTable() {
        BufferedReader reader = null;
        try{
            reader = new BufferedReader(new InputStreamReader(OpenGLActivity.instance.getResources().openRawResource(R.raw.orb_level_balance)));
            String line;
            while((line = reader.readLine()) != null){
                if(line.startsWith("#"))
                    continue;
                processLine(line);
            }
        }catch(Exception ex){
            Logger.logExToFile(ex);
        } finally {
            IOUtils.closeQuietly(reader);
        }
    }

    private void processLine(String line) {
        // Fields are split on "<>" in the order level, price, reward, dropped; a row with fewer
        // than four fields or a non-integer value throws.
        String[] ss = line.split("<>");
        LevelOrbBalance lob = new LevelOrbBalance();
        int i = 0;
        lob.level = ss[i++];
        lob.orbPrice = Integer.parseInt(ss[i++]);
        lob.orbReward = Integer.parseInt(ss[i++]);
        lob.orbDroped = Integer.parseInt(ss[i++]);
        
        // A repeated level replaces the earlier row.
        balanceTable.put(lob.level, lob);
    }
    
    /**
     * Returns null for a level with no row.
     */
    public LevelOrbBalance get(String level){
        return balanceTable.get(level);
    }
    
}
