package com.quadatix.android.gatasdkbase.exec;

import com.quadatix.android.gatasdkbase.util.GATALogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 命令行执行工具类
 */
public abstract class CommandTask<T>
{

    public CommandTask() {
    }

    /**
     * Returns null for a null reader. Otherwise it joins every line with a "///" marker after each
     * one, so "a\nb" becomes "a///b///". An empty stream gives "".
     */
    private String readAll( BufferedReader reader ) throws IOException {
        if ( reader == null ) {
            return null;
        }
        StringBuffer sb = new StringBuffer( );
        String tmp;
        while ( (tmp = reader.readLine()) != null ) {
            sb.append( tmp );
            // 自定义标识符
            sb.append( "///" );
        }
        return sb.toString();
    }

    /**
     * 执行shell命令
     *
     * @param name
     *         命令名+参数， 如 "ping 127.0.0.1"
     */
    protected T execCommand(String name) throws java.io.IOException, InterruptedException {
        GATALogger.d( "GATACommandTask execCommand command is " + name );
        Process process = Runtime.getRuntime().exec( name );
        String inputData = null;
        String errorData = null;

        InputStream is = process.getInputStream( );
        InputStream es = process.getErrorStream( );
        InputStreamReader isr = new InputStreamReader( is );
        InputStreamReader esr = new InputStreamReader( es );
        BufferedReader ir = new BufferedReader( isr );
        BufferedReader er = new BufferedReader( esr );
        // Stays false only if something other than an IOException escapes the reads or the wait. In
        // that case the finally block calls parseError(null) before the exception propagates.
        boolean completed = false;
        try {
            try {
                inputData = readAll( ir );
                errorData = readAll( er );
                // Waits only after the output is read, so a full pipe cannot block the command.
                int status = process.waitFor( );
                GATALogger.d( "GATACommandTask execCommand status is " + status );
            } catch ( IOException ex ) {
                GATALogger.exception( ex );
            }
            completed = true;
        } finally {
            if ( is != null ) {
                is.close();
            }
            if ( es != null ) {
                es.close();
            }
            isr.close();
            esr.close();
            ir.close();
            er.close();
            process.destroy();
            // 读取时出现未捕获的异常
            if ( !completed ) {
                parseError( null );
            }
        }
        // parseError's return value is ignored. Only parseOutput's result reaches the caller.
        parseError( errorData );
        return parseOutput( inputData );
    }

    /**
     * 处理输入数据
     */
    protected abstract T parseOutput( String inputData );

    /**
     * 处理命令行出错输出的数据
     */
    protected abstract String parseError( String errorData );
}
