/*
 * Builds a PDF statement with JasperReports as a progress-monitored JFace task. setVariables must
 * be called before run. run compiles the MeisaiJP.jrxml template from the lib directory and
 * gathers the agent name and carry-over balances. It fills the report from the static
 * Connector.con connection, exports a permission-restricted PDF to the report directory and opens
 * it. The outcome text is left in msg for getMsg. Cancellation is checked between stages and
 * surfaces as InterruptedException.
 */
package org.telbevex.meisaiSWT.adapter;

import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.export.JRPdfExporterParameter;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.program.Program;
import org.telbevex.meisaiSWT.sql.CalcCarryOver;
import org.telbevex.meisaiSWT.sql.Connector;
import org.telbevex.meisaiSWT.sql.SetParameters;

/**
 * 帳票をプログレス上に表示します。
 * 
 */
public class ReportWithProgress implements IRunnableWithProgress {
    
    /**
     * Start and end dates in yyyy-MM-dd form, parsed in run.
     */
    private String st = null;
    private String en = null;
    /**
     * Must hold at least three entries, passed as SHOSON1 to SHOSON3.
     */
    private String[] receipt;
    /**
     * Passed through to CalcCarryOver together with the start date.
     */
    private boolean del;
    private String msg = null;
    private LocationHandler handler = new LocationHandler();
    
    /**
     * Has to run before run; otherwise the dates are null and parsing them fails.
     */
    public void setVariables(String st, String en, String[] receipt, boolean del) {
        this.st = st;
        this.en = en;
        this.receipt = receipt;
        this.del = del;
    }
    
    /**
     * Null until a run finishes or hits a report or general error. A cancelled run leaves it
     * unchanged.
     */
    public String getMsg() {
        return msg;
    }
    
    /**
     * synchronized keeps concurrent run calls on one instance from overlapping, because they share
     * the fields above.
     */
    public synchronized void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
        monitor.beginTask("帳票の作成を開始しています...", 100);
        
        GetTime gt = new GetTime();
        // Fetched once, so the output file name and the message name the same file.
        String time = gt.getTime();
   
        // 日時変換
        Date startDate = null;
        Date endDate = null;
        
        // テンプレートのロケーション
        String template = new StringBuffer(handler.handler(5))
            .append("/MeisaiJP.jrxml").toString();
 
        // A parse failure only prints the trace. The dates stay null and are passed on as START
        // and END.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        try {
            startDate = f.parse(st);
            endDate = f.parse(en);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        
        // 出力のロケーション
        String reportDesc = new StringBuffer(handler.handler(6))
            .append("/meisai").append(time).append(".pdf").toString();
        
        monitor.subTask("データベースに接続しています...");
        monitor.worked(10);
        Connection con = null;
        SetParameters sp = new SetParameters();
        CalcCarryOver cco = new CalcCarryOver();
    
        monitor.subTask("様式をコンパイルしています...");
        monitor.worked(25);
        
        // This first cancellation check is outside the try, so it propagates straight to the
        // caller.
        if (monitor.isCanceled())
            throw new InterruptedException("キャンセルされました\n作成を中止しています...");
        
        JasperReport jasperReport;
        try {
            // The template is compiled from source on every run.
            jasperReport = JasperCompileManager.compileReport(template);
            
            monitor.subTask("データを設定しています...");
            monitor.worked(50);
            
            if (monitor.isCanceled())
                throw new InterruptedException("キャンセルされました\n作成を中止しています...");
            
            // パラメータの呼び出し
            String agent = sp.setParameters();
            // Expects an array of at least three balances, mapped to ZANDAKA1 to ZANDAKA3.
            long[] zandaka = cco.calcCarryOver(st, del);
 
            Map<String, Object> parameters = new HashMap<String, Object>();
            parameters.put("AGENT", agent);
            parameters.put("START", startDate);
            parameters.put("END", endDate);
            parameters.put("ZANDAKA1", zandaka[0]);
            parameters.put("ZANDAKA2", zandaka[1]);
            parameters.put("ZANDAKA3", zandaka[2]);
            parameters.put("SHOSON1", receipt[0]);
            parameters.put("SHOSON2", receipt[1]);
            parameters.put("SHOSON3", receipt[2]);

            // レポート生成
            con = Connector.con;
            // Uses whatever connection Connector.con holds at this moment; run neither opens nor
            // closes it.
            JasperPrint print = JasperFillManager.fillReport(jasperReport, parameters, con);
            
            monitor.subTask("PDFファイルを作成しています...");
            monitor.worked(60);
            
            if (monitor.isCanceled())
                throw new InterruptedException("キャンセルされました\n作成を中止しています...");
            
            // レポート出力
            JRPdfExporter exporter = new JRPdfExporter();
            exporter.setParameter(JRPdfExporterParameter.JASPER_PRINT, print);
            exporter.setParameter(JRPdfExporterParameter.OUTPUT_FILE_NAME, reportDesc);
            exporter.setParameter(JRPdfExporterParameter.IS_ENCRYPTED,Boolean.TRUE); // 暗号化する
            // No user password is set, so the PDF opens without one, while the permissions stay
            // tied to the owner password.
            exporter.setParameter(JRPdfExporterParameter.OWNER_PASSWORD,"CHANGE_ME"); // パスワードを設定する
            // 印刷を許可する。ドキュメント変更，コンテンツのコピーは許可しない
            exporter.setParameter(JRPdfExporterParameter.PERMISSIONS, 
                    new Integer(com.lowagie.text.pdf.PdfWriter.ALLOW_PRINTING));
            exporter.setParameter(JRPdfExporterParameter.METADATA_AUTHOR, "Sample Studio");
            exporter.setParameter(JRPdfExporterParameter.METADATA_CREATOR, "Sample Author with JasperReports");
            exporter.exportReport();
            
            monitor.subTask("帳票の作成が完了しました！");
            monitor.worked(100);
            // Opens the PDF with the operating system's associated program.
            Program.launch(reportDesc);

            // The message names only the file, not its directory.
            msg = new StringBuffer("帳票を出力しました。" + "：")
                .append("meisai").append(time).append(".pdf").toString();
            
        } catch (JRException e) {
            e.printStackTrace();
            msg = "JRExceptionが発生しました。";
        } catch (InterruptedException e) {
            // キャンセルはエラーではないので呼び出し元へ伝える
            throw e;
        } catch (Exception e) {
            // Any other failure, such as a missing ZANDAKA entry, is caught here and reported
            // through msg.
            e.printStackTrace();
            msg = "その他のエラーが発生しました。";
        }
        // Reached after success or a handled error, but not when InterruptedException propagates.
        monitor.done();
    }
}
