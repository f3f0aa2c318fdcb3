/*
 * Ties the window's lists to BusinessBio and to a DetectBio task. Each JList is rebuilt from a
 * java List field in the same order, so a selected row index picks the matching object directly.
 * The Avaliações list is refilled only when its tab is opened, from the person then selected on
 * the Avaliados tab. Many widgets and flags are public static, so they are reached through the
 * class rather than through a window instance.
 */
package br.com.dm.bio.gui;

import br.com.dm.bio.AlphaTextField;
import br.com.dm.bio.DetectBio;
import br.com.dm.bio.business.BusinessBio;
import br.com.dm.bio.pojo.Avaliacao;
import br.com.dm.bio.pojo.Avaliado;
import br.com.dm.bio.pojo.Avaliador;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 *
 * Janela principal: avaliados, suas avaliações e relatórios, suporte e o teste com o aparelho.
 */
public class BioTetronicSanny extends javax.swing.JFrame implements Resources
{

    /**
     * These are class-wide values, not tied to a window. Until something sets them they hold 0,
     * false and null.
     */
    public static int leituras;
    public static boolean lendo;
    public static boolean resetando;
    public static boolean tematualizacao;
    public static String portaBio;
    private final BusinessBio businessBio = new BusinessBio();
    private final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
    /**
     * carregaAvaliados always replaces this list wholesale. Its order matches the rows of
     * listAvaliados, and the remove and report handlers rely on that.
     */
    private List<Avaliado> avaliados = new ArrayList<>();
    /**
     * Holds the evaluations of the person who was selected when the Avaliações tab was last
     * opened, in the same order as listAvaliacoes.
     */
    private List<Avaliacao> avaliacoes = new ArrayList<>();
    /**
     * This is created after the components exist. The timer, the close handler and the test button
     * all use this same instance.
     */
    private final DetectBio detectBio;

    public BioTetronicSanny()
    {
        // The components must exist first, because the calls below use jpSuporte, tfFiltro and
        // listAvaliados.
        initComponents();
        // Fills the Suporte tab panel by calling the method of the same name on a new instance.
        new SimpleWebBrowserExample().SimpleWebBrowserExample(jpSuporte);
        carregaAvaliados();
        setLocationRelativeTo(null);
        detectBio = new DetectBio(true, this);
        // The first run happens at once and then every 5000 ms. It runs on the java.util.Timer's
        // own thread, not on the Swing event thread.
        new Timer().schedule(detectBio, 0, 5000);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        jpMain = new javax.swing.JPanel();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jpAvaliados = new javax.swing.JPanel();
        jpFiltro = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        tfFiltro = new AlphaTextField(AlphaTextField.SPACECHARS);
        jScrollPane1 = new javax.swing.JScrollPane();
        listAvaliados = new javax.swing.JList<>();
        btRemover = new javax.swing.JButton();
        jpAvaliacoes = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        listAvaliacoes = new javax.swing.JList<>();
        btRelatorio = new javax.swing.JButton();
        jpSuporte = new javax.swing.JPanel();
        jpTeste = new javax.swing.JPanel();
        jpLeituras = new javax.swing.JPanel();
        r1 = new javax.swing.JTextField();
        xc1 = new javax.swing.JTextField();
        z1 = new javax.swing.JTextField();
        af1 = new javax.swing.JTextField();
        r2 = new javax.swing.JTextField();
        xc2 = new javax.swing.JTextField();
        z2 = new javax.swing.JTextField();
        af2 = new javax.swing.JTextField();
        r3 = new javax.swing.JTextField();
        xc3 = new javax.swing.JTextField();
        z3 = new javax.swing.JTextField();
        af3 = new javax.swing.JTextField();
        tfResistencia = new javax.swing.JTextField();
        tfReactancia = new javax.swing.JTextField();
        tfImpedancia = new javax.swing.JTextField();
        tfAnguloFase = new javax.swing.JTextField();
        btIniciarTeste = new javax.swing.JButton();
        lbStatusMSG = new javax.swing.JLabel();
        jpStatus = new javax.swing.JPanel();
        lbStatusBio = new javax.swing.JLabel();
        lbVersao = new javax.swing.JLabel();

        // Closing does not dispose the window or exit by itself; windowClosing below only calls
        // formWindowClosing.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("BioTetronic Sanny");
        setIconImage(ICON_WINDOW);
        addWindowListener(new java.awt.event.WindowAdapter()
        {
            @Override
            public void windowClosing(java.awt.event.WindowEvent evt)
            {
                formWindowClosing(evt);
            }
        });

        jpMain.setLayout(new java.awt.BorderLayout());

        jpAvaliados.setLayout(new java.awt.BorderLayout());

        jLabel1.setText("Nome:");
        jpFiltro.add(jLabel1);

        tfFiltro.setColumns(30);
        // Every key release reloads the list from BusinessBio, including keys that do not change
        // the text.
        tfFiltro.addKeyListener(new java.awt.event.KeyAdapter()
        {
            @Override
            public void keyReleased(java.awt.event.KeyEvent evt)
            {
                tfFiltroKeyReleased(evt);
            }
        });
        jpFiltro.add(tfFiltro);

        jpAvaliados.add(jpFiltro, java.awt.BorderLayout.NORTH);

        listAvaliados.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.setViewportView(listAvaliados);

        jpAvaliados.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        btRemover.setText("Remover");
        btRemover.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btRemoverActionPerformed(evt);
            }
        });
        jpAvaliados.add(btRemover, java.awt.BorderLayout.SOUTH);

        jTabbedPane1.addTab("Avaliados", jpAvaliados);

        jpAvaliacoes.setLayout(new java.awt.BorderLayout());

        listAvaliacoes.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPane2.setViewportView(listAvaliacoes);

        jpAvaliacoes.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        btRelatorio.setText("Relatório");
        btRelatorio.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btRelatorioActionPerformed(evt);
            }
        });
        jpAvaliacoes.add(btRelatorio, java.awt.BorderLayout.SOUTH);

        jTabbedPane1.addTab("Avaliações", jpAvaliacoes);

        jpSuporte.setLayout(new java.awt.BorderLayout());
        jTabbedPane1.addTab("Suporte", jpSuporte);

        jpTeste.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        // Five rows by five columns with 6-pixel gaps: one header row, three reading rows and one
        // result row.
        jpLeituras.setLayout(new java.awt.GridLayout(5, 5, 6, 6));
        // GridLayout fills row by row, so these 25 entries must stay in this order. Each row
        // starts with a label or the empty corner, followed by the R, Xc, Z and AF cells.
        JComponent[] grade = {new JLabel(), new JLabel("R (Ohm)"), new JLabel("Xc (Ohm)"), new JLabel("Z (Ohm)"), new JLabel("AF (graus)"),
            new JLabel("Leitura 1"), r1, xc1, z1, af1, new JLabel("Leitura 2"), r2, xc2, z2, af2,
            new JLabel("Leitura 3"), r3, xc3, z3, af3, new JLabel("Resultado"), tfResistencia, tfReactancia, tfImpedancia, tfAnguloFase};
        for (JComponent componente : grade)
        {
            jpLeituras.add(componente);
        }
        // AbsoluteConstraints give a fixed x, y, width and height in pixels inside the Teste
        // panel.
        jpTeste.add(jpLeituras, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 20, 560, 170));

        btIniciarTeste.setText("Iniciar Teste");
        // The button starts disabled. Once enabled, a click asks the detector for a reading.
        btIniciarTeste.setEnabled(false);
        btIniciarTeste.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btIniciarTesteActionPerformed(evt);
            }
        });
        jpTeste.add(btIniciarTeste, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 210, 150, 30));

        lbStatusMSG.setForeground(new java.awt.Color(204, 0, 0));
        jpTeste.add(lbStatusMSG, new org.netbeans.lib.awtextra.AbsoluteConstraints(190, 215, 390, 20));

        jTabbedPane1.addTab("Teste", jpTeste);

        // The listener is added after all four tabs exist, so adding the tabs never triggers the
        // Avaliações reload.
        jTabbedPane1.addChangeListener(new javax.swing.event.ChangeListener()
        {
            @Override
            public void stateChanged(javax.swing.event.ChangeEvent evt)
            {
                jTabbedPane1StateChanged(evt);
            }
        });
        jpMain.add(jTabbedPane1, java.awt.BorderLayout.CENTER);

        jpStatus.setLayout(new java.awt.BorderLayout());

        lbStatusBio.setIcon(new javax.swing.ImageIcon(getClass().getResource("/br/com/dm/bio/resources/images/nav_plain_red_16.png"))); // NOI18N
        // Shows the device-off text and the red icon until lbStatusBio is changed.
        lbStatusBio.setText(STATUS_DEVICE_OFF);
        jpStatus.add(lbStatusBio, java.awt.BorderLayout.WEST);

        lbVersao.setText("1.0.0");
        jpStatus.add(lbVersao, java.awt.BorderLayout.EAST);

        jpMain.add(jpStatus, java.awt.BorderLayout.SOUTH);

        getContentPane().add(jpMain, java.awt.BorderLayout.CENTER);

        setSize(new java.awt.Dimension(640, 400));
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Only tells the detector to switch the device off. See the close operation set in
     * initComponents.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt)//GEN-FIRST:event_formWindowClosing
    {//GEN-HEADEREND:event_formWindowClosing
        detectBio.desligaBio();
    }//GEN-LAST:event_formWindowClosing

    private void tfFiltroKeyReleased(java.awt.event.KeyEvent evt)//GEN-FIRST:event_tfFiltroKeyReleased
    {//GEN-HEADEREND:event_tfFiltroKeyReleased
        carregaAvaliados();
    }//GEN-LAST:event_tfFiltroKeyReleased

    private void btRemoverActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btRemoverActionPerformed
    {//GEN-HEADEREND:event_btRemoverActionPerformed
        int i = listAvaliados.getSelectedIndex();
        // Does nothing unless a person is selected and the user answers Yes in the confirmation
        // dialog.
        if (i >= 0 && ContainerMessage.showMessageBioRemoveAvaliado() == JOptionPane.YES_OPTION)
        {
            // i is a valid index into avaliados because the list rows were built from it in the
            // same order.
            businessBio.deleteAvaliado(avaliados.get(i));
            // The reload removes the deleted person's row and clears the selection.
            carregaAvaliados();
        }
    }//GEN-LAST:event_btRemoverActionPerformed

    private void jTabbedPane1StateChanged(javax.swing.event.ChangeEvent evt)//GEN-FIRST:event_jTabbedPane1StateChanged
    {//GEN-HEADEREND:event_jTabbedPane1StateChanged
        // Index 1 is the Avaliações tab, the second one added. Reordering the tabs means changing
        // this number.
        if (jTabbedPane1.getSelectedIndex() == 1)
        {
            int i = listAvaliados.getSelectedIndex();
            // With no person selected, the list becomes empty instead of keeping an older person's
            // entries.
            avaliacoes = i < 0 ? new ArrayList<>() : businessBio.getAvaliacoesDoAvaliado(avaliados.get(i).getCodigo());
            DefaultListModel<String> model = new DefaultListModel<>();
            for (Avaliacao avaliacao : avaliacoes)
            {
                // One row per evaluation, so listAvaliacoes indexes line up with avaliacoes.
                model.addElement(sdf.format(avaliacao.getData()));
            }
            listAvaliacoes.setModel(model);
        }
    }//GEN-LAST:event_jTabbedPane1StateChanged

    private void btRelatorioActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btRelatorioActionPerformed
    {//GEN-HEADEREND:event_btRelatorioActionPerformed
        int i = listAvaliacoes.getSelectedIndex();
        if (i >= 0)
        {
            Avaliador avaliador = new Avaliador();
            // Takes the evaluator whose codigo is 1, and the last match if several exist. If none
            // matches, an empty new Avaliador goes to the report.
            for (Avaliador a : businessBio.getAvaliadores(null))
            {
                if (a.getCodigo() == 1)
                {
                    avaliador = a;
                }
            }
            Avaliacao avaliacao = avaliacoes.get(i);
            // listAvaliados sits on the Avaliados tab, so its selection cannot change while this
            // tab is showing. It still names the person whose evaluations were loaded. The Imc row
            // is looked up by the evaluation's sexo and meses.
            new Relatorio(this, true, avaliador, avaliados.get(listAvaliados.getSelectedIndex()), avaliacao, avaliacoes,
                    businessBio.getImcBySexoIdade(avaliacao.getSexo(), avaliacao.getMeses()));
        }
    }//GEN-LAST:event_btRelatorioActionPerformed

    private void btIniciarTesteActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btIniciarTesteActionPerformed
    {//GEN-HEADEREND:event_btIniciarTesteActionPerformed
        // Uses the same detector instance that the timer runs.
        detectBio.sendReadCommand();
    }//GEN-LAST:event_btIniciarTesteActionPerformed

    /**
     * Rebuilds both avaliados and the list model from the current filter text, and passes an empty
     * text as is.
     */
    private void carregaAvaliados()
    {
        avaliados = businessBio.getAvaliados(tfFiltro.getText());
        DefaultListModel<String> model = new DefaultListModel<>();
        for (Avaliado avaliado : avaliados)
        {
            model.addElement(avaliado.getNome());
        }
        listAvaliados.setModel(model);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    public static javax.swing.JTextField af1;
    public static javax.swing.JTextField af2;
    public static javax.swing.JTextField af3;
    private javax.swing.JButton btRelatorio;
    private javax.swing.JButton btRemover;
    public static javax.swing.JButton btIniciarTeste;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    public static javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JPanel jpAvaliacoes;
    private javax.swing.JPanel jpAvaliados;
    private javax.swing.JPanel jpFiltro;
    private javax.swing.JPanel jpLeituras;
    public static javax.swing.JPanel jpMain;
    private javax.swing.JPanel jpStatus;
    private javax.swing.JPanel jpSuporte;
    private javax.swing.JPanel jpTeste;
    /**
     * Status-bar labels; because they are public static, their text can be set through the class.
     */
    public static javax.swing.JLabel lbStatusBio;
    public static javax.swing.JLabel lbStatusMSG;
    public static javax.swing.JLabel lbVersao;
    private javax.swing.JList<String> listAvaliacoes;
    private javax.swing.JList<String> listAvaliados;
    public static javax.swing.JTextField r1;
    public static javax.swing.JTextField r2;
    public static javax.swing.JTextField r3;
    private javax.swing.JTextField tfFiltro;
    public static javax.swing.JTextField tfAnguloFase;
    public static javax.swing.JTextField tfImpedancia;
    public static javax.swing.JTextField tfReactancia;
    public static javax.swing.JTextField tfResistencia;
    public static javax.swing.JTextField xc1;
    public static javax.swing.JTextField xc2;
    public static javax.swing.JTextField xc3;
    public static javax.swing.JTextField z1;
    public static javax.swing.JTextField z2;
    public static javax.swing.JTextField z3;
    // End of variables declaration//GEN-END:variables
}
