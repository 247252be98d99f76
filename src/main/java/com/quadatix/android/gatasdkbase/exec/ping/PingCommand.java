/*
 * Runs the system ping for one host through CommandTask.execCommand and turns each reply line into
 * a PingEntry. readAll joins the output lines with "///", so parseOutput splits on that marker and
 * keeps only lines holding both "ttl" and "time". ping() wraps the entries in a PingResult stamped
 * with the start time in seconds; if execCommand throws an IOException or InterruptedException, it
 * returns the result without calling setEntries. Error output is only logged.
 */
package com.quadatix.android.gatasdkbase.exec.ping;

import com.quadatix.android.gatasdkbase.exec.CommandTask;
import com.quadatix.android.gatasdkbase.util.GATALogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Ping工具类
 */
public class PingCommand extends CommandTask<List<PingEntry>>
{

    private String host;
    private int    count;

    /**
     * For "64 bytes from h: icmp_seq=1 ttl=57 time=12.3 ms" these give "h", "57" and "12.3"; the
     * greedy ".*" in the from pattern runs to the last colon on the line.
     */
    String fromPattern = "(?<=from ).*(?=:)";
    String ttlPattern  = "(?<=ttl=).*(?= time)";
    String timePattern = "(?<=time=).*(?= ms)";

    public PingCommand(String host) {
        // Four probes when no count is given.
        this( host, 4 );
    }

    public PingCommand(String host, int count) {
        this.host = host;
        this.count = count;
    }

    /**
     * Compiles the pattern on every call and returns the first match, or null when nothing
     * matches.
     */
    private String matchFirst(String patternString, String data) {
        Pattern p;
        Matcher m;
        p = Pattern.compile( patternString );
        m = p.matcher( data );
        if ( m.find() ) {
            return m.group();
        }
        return null;
    }


    protected PingResult ping() {
        // "-c" sets the probe count and "-W 1" waits at most one second for each reply.
        String command = String.format( "ping -c %d -W 1 %s", count, host );
        long current = System.currentTimeMillis() / 1000;
        PingResult result = new PingResult( host, current, count );
        try {
            List<PingEntry> entries = this.execCommand( command );
            result.setEntries( entries );
        }  catch(IOException | InterruptedException e){
            GATALogger.e("[thread]:" + Thread.currentThread().getId());
            GATALogger.exception( e );
        }
        return result;
    }


    @Override
    protected String parseError( String errorData ) {
        GATALogger.d( "parseErrorData:" + errorData);
        return null;
    }

    @Override
    protected List<PingEntry> parseOutput( String inputData ) {
        GATALogger.d("parseInputData:" + inputData);
        String[] datas = inputData.split( "///" );
        List<PingEntry> entrys = new ArrayList<>();
        for ( String data : datas ) {
            // Skips the header and the summary; "4 packets transmitted, ..., time 3004ms" has
            // "time" but no "ttl".
            if ( !data.contains( "ttl" ) || !data.contains( "time" ) ) {
                continue;
            }
            String from = matchFirst( fromPattern, data );
            int ttl = Integer.parseInt( matchFirst( ttlPattern, data ));
            float time = Float.parseFloat( matchFirst( timePattern, data ) );
            PingEntry entry = new PingEntry( from, time, ttl );
            entrys.add( entry );
        }
        return entrys;
    }

}
