/*
 * Offers a dialog that produces an evaluation report as a PDF, opens it in an external viewer
 * and/or emails it, using the avaliador, avaliado and avaliacao passed to the constructor.
 * Pressing the generate button shows a waiting label and runs comecaGerar on a new thread, which
 * always builds the PDF first and then acts on the two checkboxes. Messages from that thread go
 * through aviso, which waits on the Swing event thread for each dialog to close, and the dialog
 * disposes itself only after a run with no IOException.
 */
package br.com.dm.bio.gui;

import br.com.dm.bio.pojo.Avaliacao;
import br.com.dm.bio.pojo.Avaliado;
import br.com.dm.bio.pojo.Avaliador;
import br.com.dm.bio.pojo.Imc;
import br.com.dm.bio.report.GeracaoFinal;

import java.awt.EventQueue;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import org.apache.commons.mail.EmailException;

public class Relatorio extends javax.swing.JDialog
{

    /**
     * These five fields are only stored and handed unchanged to GeracaoFinal in comecaGerar;
     * avaliado's name also forms the PDF file name and its e-mail decides whether sending is
     * attempted.
     */
    private Avaliador avaliador;
    private Avaliado avaliado;
    private Avaliacao avaliacao;
    private List<Avaliacao> avaliacoesGrafico;
    private Imc imcCrianca;

    /**
     * initComponents must run before jLabel2 is hidden, since it creates that label; with modal
     * true, setVisible(true) blocks here until the dialog closes, so the constructor returns only
     * after the user is done.
     */
    public Relatorio(java.awt.Frame parent, boolean modal, Avaliador avaliador, Avaliado avaliado, Avaliacao avaliacao, List<Avaliacao> avaliacoesGrafico, Imc imcCrianca)
    {
        super(parent, modal);
        this.avaliador = avaliador;
        this.avaliado = avaliado;
        this.avaliacao = avaliacao;
        this.avaliacoesGrafico = avaliacoesGrafico;
        this.imcCrianca = imcCrianca;
        initComponents();
        setLocationRelativeTo(null);
        jLabel2.setVisible(false);
        this.setVisible(true);
    }

    /**
     * Places the widgets on an AbsoluteLayout, where each AbsoluteConstraints gives x, y, width
     * and height and -1 keeps the preferred size in that dimension.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        chckRelatorio = new javax.swing.JCheckBox();
        chkEmail = new javax.swing.JCheckBox();
        btCancelar = new javax.swing.JButton();
        btImprimir = new javax.swing.JButton();
        jLabel2 = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Relatório");
        setResizable(false);

        jPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel1.setForeground(new java.awt.Color(36, 85, 133));
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("Selecione o que deseja Gerar e/ou enviar e-mail.");
        jPanel1.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 20, 320, -1));

        chckRelatorio.setForeground(new java.awt.Color(36, 85, 133));
        // Opening the PDF is preselected; e-mail starts unchecked.
        chckRelatorio.setSelected(true);
        chckRelatorio.setText("Gerar Relatório");
        jPanel1.add(chckRelatorio, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 60, -1, 20));

        chkEmail.setForeground(new java.awt.Color(36, 85, 133));
        chkEmail.setText("Enviar E-Mail");
        chkEmail.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                chkEmailActionPerformed(evt);
            }
        });
        jPanel1.add(chkEmail, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 80, -1, -1));

        btCancelar.setForeground(new java.awt.Color(36, 85, 133));
        btCancelar.setText("Cancelar");
        btCancelar.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btCancelarActionPerformed(evt);
            }
        });
        jPanel1.add(btCancelar, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 160, 90, 30));

        btImprimir.setForeground(new java.awt.Color(36, 85, 133));
        btImprimir.setText("Gerar /  Enviar");
        btImprimir.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btImprimirActionPerformed(evt);
            }
        });
        jPanel1.add(btImprimir, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 160, 150, 30));

        jLabel2.setForeground(new java.awt.Color(36, 85, 133));
        jLabel2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/br/com/dm/bio/resources/images/ajax-loader.gif"))); // NOI18N
        jLabel2.setText("Aguarde... Esta ação pode demorar alguns instantes.");
        jPanel1.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 120, -1, -1));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, 208, Short.MAX_VALUE)
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void btCancelarActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btCancelarActionPerformed
    {//GEN-HEADEREND:event_btCancelarActionPerformed
        dispose();
    }//GEN-LAST:event_btCancelarActionPerformed

    private void btImprimirActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btImprimirActionPerformed
    {//GEN-HEADEREND:event_btImprimirActionPerformed
        // Shown before the thread starts and hidden again only on an IOException, since a
        // successful run disposes the whole dialog; nothing here disables the button, so a second
        // press starts a second generation thread.
        jLabel2.setVisible(true);
        Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // Generation runs off the Swing event thread so the dialog keeps repainting, with
                // the loader animating, while the PDF is built and mailed.
                comecaGerar();
            }

        });
        thread.start();

    }//GEN-LAST:event_btImprimirActionPerformed

    private void chkEmailActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_chkEmailActionPerformed
    {//GEN-HEADEREND:event_chkEmailActionPerformed
        // Only the label changes; the checkbox state itself is read later by comecaGerar.
        if (chkEmail.isSelected())
        {
            chkEmail.setText("Enviar E-Mail (Necessário fechar o relatório.)");
        }
        else
        {
            chkEmail.setText("Enviar E-Mail");
        }

    }//GEN-LAST:event_chkEmailActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btCancelar;
    private javax.swing.JButton btImprimir;
    private javax.swing.JCheckBox chckRelatorio;
    private javax.swing.JCheckBox chkEmail;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanel1;
    // End of variables declaration//GEN-END:variables

    public void comecaGerar()
    {
        try
        {
            // criaPDF runs whatever the checkboxes say, so with both unchecked the PDF is still
            // written and the dialog then closes.
            GeracaoFinal geracaoRelatorio = new GeracaoFinal(avaliador, avaliado, avaliacao, avaliacoesGrafico, imcCrianca);
            geracaoRelatorio.criaPDF();
            if (chckRelatorio.isSelected())
            {
                // The same name pattern is passed to mandarPorEmail below, so a change to one must
                // be made to the other; both relative paths resolve against the process's working
                // directory.
                File arquivoPdf = new File("reports/ResultadoCompleto" + avaliado.getNome() + ".pdf");
                File programa = new File("res/PDF-X/PDF-XChangeViewerPortable.exe");
                // programa e arquivo como argumentos separados, sem passar pelo shell
                ProcessBuilder processBuilder = new ProcessBuilder(programa.getAbsolutePath(), arquivoPdf.getAbsolutePath());
                // start does not wait for the viewer, so e-mail sending and disposal go on while
                // the PDF is open.
                processBuilder.start();
            }

            if (chkEmail.isSelected())
            {
                if (avaliado.getEmail().isEmpty())
                {
                    aviso("Avaliado não possui E-mail cadastrado.");
                }
                else
                {
                    try
                    {
                        geracaoRelatorio.mandarPorEmail("reports/ResultadoCompleto" + avaliado.getNome() + ".pdf");
                        aviso("E-mail enviado com Sucesso");

                    }
                    catch (EmailException ex)
                    {
                        // The two messages appear one after the other, since aviso waits for each
                        // to be closed.
                        aviso("Erro ao Encaminhar Resultados");
                        Logger.getLogger(Relatorio.class.getName()).log(Level.SEVERE, null, ex);
                        aviso("Erro ao Enviar E-mail\nERRO: " + ex);
                    }
                }
            }
            // Reached only when no IOException was thrown; disposal is posted to the event thread
            // because this method runs on the worker thread.
            EventQueue.invokeLater(this::dispose);
        }
        catch (IOException ex)
        {
            Logger.getLogger(Relatorio.class.getName()).log(Level.SEVERE, null, ex);
            // On failure the dialog stays open with the waiting label hidden, so the user can
            // retry or cancel.
            EventQueue.invokeLater(() -> jLabel2.setVisible(false));
            aviso("Erro ao Gerar o Relatório\nERRO: " + ex);
        }
    }

    // as mensagens saem da thread de geração: mostradas na thread do Swing, uma de cada vez
    private void aviso(String mensagem)
    {
        try
        {
            // invokeAndWait blocks the calling thread until the message is closed and throws an
            // Error when called from the event thread itself, so aviso must only be reached from a
            // worker thread such as the one btImprimir starts.
            EventQueue.invokeAndWait(() -> JOptionPane.showMessageDialog(null, mensagem));
        }
        catch (InterruptedException | InvocationTargetException ex)
        {
            Logger.getLogger(Relatorio.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

}
