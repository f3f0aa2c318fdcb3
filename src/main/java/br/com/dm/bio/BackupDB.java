/*
 * Copies records from the SQLite file db/bio.db under the working directory into db/bio_bk.db;
 * both connections enforce foreign keys. bkpAvaliador copies the evaluator with code 1 as an
 * update. bkpAvaliados inserts every avaliado into the backup under a new key, then through
 * bkpAvaliacao copies that person's avaliacao rows, pointed at the new key. Statements and cursors
 * live in shared fields split into three sets (prep/stmt/rs, prepII/rsII, prepIII), so the nested
 * calls made inside a cursor loop don't close the cursor being walked. Errors are logged and
 * swallowed, and the methods then return null or a partial result.
 */
package br.com.dm.bio;

import br.com.dm.bio.pojo.Avaliacao;
import br.com.dm.bio.pojo.Avaliado;
import br.com.dm.bio.pojo.Avaliador;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.sqlite.SQLiteConfig;

public class BackupDB {

    /**
     * Source connection; it is only queried here.
     */
    private Connection conn;
    /**
     * Target connection; every INSERT and UPDATE in this class runs on it.
     */
    private Connection connBKP;
    /**
     * Shared by bkpAvaliador, doBKPAvaliador and doBKPAvaliado. Each of them reassigns it.
     */
    private PreparedStatement prep;
    private PreparedStatement prepII;
    private PreparedStatement prepIII;
    /**
     * stmt and rs belong to the outer loops of bkpAvaliador and bkpAvaliados; closeAll closes them
     * together with prep.
     */
    private Statement stmt;
    private ResultSet rs;
    /**
     * Used only by bkpAvaliacao, whose loop runs while the outer rs of bkpAvaliados is still open.
     */
    private ResultSet rsII;
    /**
     * Set only after both connections open; it stays false if the constructor fails.
     */
    private boolean connected = false;
    private static BackupDB bkpBD = null;

    /**
     * Creates one shared instance on the first call. The constructor catches its own errors, so a
     * failed open still yields an instance with null connections, and later calls then fail inside
     * their own try blocks and are logged.
     */
    public static BackupDB getInstance() throws SQLException {
        if (bkpBD == null) {
            bkpBD = new BackupDB();
        }
        return bkpBD;
    }

    public BackupDB() {
        try {
            SQLiteConfig sqconf = new SQLiteConfig();
            sqconf.enforceForeignKeys(true);
            // Both files resolve against user.dir, so the process must start in the directory that
            // holds db/.
            String URL = System.getProperty("user.dir");
            conn = sqconf.createConnection("jdbc:sqlite:" + URL + "/db/bio.db");
            connBKP = sqconf.createConnection("jdbc:sqlite:" + URL + "/db/bio_bk.db");
            connected = true;
        } catch (Exception ex) {
            Logger.getLogger(BackupDB.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public Avaliador bkpAvaliador() {
        Avaliador result = null;
        try {
            stmt = conn.createStatement();
            // LIKE 1 selects the rows whose CODIGO is 1.
            prep = conn.prepareStatement("SELECT * FROM avaliador"
                    + " WHERE CODIGO like 1");
            rs = prep.executeQuery();
            // result starts as an empty Avaliador, so when no row matches an empty object is
            // returned, not null. The loop fills the single avaliador object and points result at
            // it.
            result = new Avaliador();
            Avaliador avaliador = new Avaliador();

            while (rs.next()) { // process results one row at a time
                avaliador.setCodigo(rs.getInt("CODIGO"));
                avaliador.setNome(rs.getString("NOME"));
                avaliador.setEmail(rs.getString("EMAIL"));
                avaliador.setSenha(rs.getString("SENHA"));
                avaliador.setStatus(rs.getString("STATUS"));
                avaliador.setImagem(rs.getBytes("IMAGEM"));
                avaliador.setAssinatura(rs.getString("ASSINATURA"));
                result = avaliador;
            }
            // Closes prep, stmt and rs before doBKPAvaliador reassigns prep to a backup statement.
            closeAll();
            // intValue throws if doBKPAvaliador returned null; the catch only logs it, and the row
            // already read is still returned.
            doBKPAvaliador(avaliador).intValue();
        } catch (Exception ex) {
            Logger.getLogger(BackupDB.class.getName()).log(Level.SEVERE, null, ex);
        }
        return result;
    }

    private Integer doBKPAvaliador(Avaliador avaliador) {
        Integer result = null;
        try {
            if (avaliador != null) {
                // With a code, the backup row with that code is updated in place. If no such row
                // exists, zero rows change and nothing is inserted. Without a code, CODIGO is
                // bound to NULL so SQLite assigns the key.
                if (avaliador.getCodigo() != null) {// update
                    prep = connBKP.prepareStatement("UPDATE avaliador SET"
                            + " CODIGO = ?, EMAIL = ?, SENHA = ?,"
                            + "  NOME = ?, STATUS = ?, IMAGEM =?"
                            + ", ASSINATURA = ? "
                            + "  WHERE CODIGO = ?");
                    prep.setInt(1, avaliador.getCodigo());
                    prep.setInt(8, avaliador.getCodigo());
                } else {// insert
                    prep = connBKP.prepareStatement("INSERT INTO avaliador (CODIGO, EMAIL, SENHA,"
                            + " NOME, STATUS, IMAGEM, ASSINATURA)"
                            + " VALUES (?,?,?,?,?,?,?)");
                    prep.setNull(1, Types.INTEGER);
                }
                // Parameters 2 to 7 sit at the same positions in both statements, so one set of
                // bindings serves the update and the insert.
                prep.setString(2, avaliador.getEmail());
                prep.setString(3, avaliador.getSenha());
                prep.setString(4, avaliador.getNome());
                prep.setString(5, avaliador.getStatus());
                prep.setBytes(6, avaliador.getImagem());
                prep.setString(7, avaliador.getAssinatura());
                // Row count changed; it stays null when avaliador is null or the statement fails.
                result = prep.executeUpdate();
            }         
            closeAll();
        } catch (Exception ex) {
            Logger.getLogger(BackupDB.class.getName()).log(Level.SEVERE, null, ex);
        }
        return result;
    }

    public List<Avaliado> bkpAvaliados() {
        List<Avaliado> result = null;
        try {
            stmt = conn.createStatement();
            // rs stays open for the whole loop while doBKPAvaliado runs inside it. That is why
            // doBKPAvaliado closes only prep, never rs or stmt.
            rs = stmt.executeQuery("SELECT * FROM avaliado");
            result = new ArrayList<>();

            while (rs.next()) { // process results one row at a time
                Avaliado avaliado = new Avaliado();
                // getInt returns a primitive, so a NULL column becomes 0 and codigo is never null
                // here.
                avaliado.setCodigo(rs.getInt("CODIGO"));
                avaliado.setNome(rs.getString("NOME"));
                avaliado.setEmail(rs.getString("EMAIL"));
                avaliado.setNascimento(rs.getString("NASCIMENTO"));
                avaliado.setLogradouro(rs.getString("LOGRADOURO"));
                avaliado.setNumero(rs.getString("NUMERO"));
                avaliado.setComplemento(rs.getString("COMPLEMENTO"));
                avaliado.setBairro(rs.getString("BAIRRO"));
                avaliado.setCep(rs.getString("CEP"));
                avaliado.setCidade(rs.getString("CIDADE"));
                avaliado.setEstado(rs.getInt("ESTADO"));
                avaliado.setPais(rs.getString("PAIS"));
                avaliado.setTelefone(rs.getString("TELEFONE"));
                avaliado.setSexo(rs.getString("SEXO"));
                avaliado.setDataExame(rs.getString("DATA_EXAME"));
                // The row is added before its copy runs, so the returned list holds every source
                // row read even when a copy fails.
                result.add(avaliado);
                doBKPAvaliado(avaliado);
            }
        } catch (Exception ex) {
            Logger.getLogger(BackupDB.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            // Runs even on error; it closes stmt, rs and the last prep left by doBKPAvaliado.
            closeAll();
        }
        return result;
    }

    private Integer doBKPAvaliado(Avaliado avaliado) {
        Integer result = null;
        try {
            prep = connBKP.prepareStatement("INSERT INTO avaliado (CODIGO,NOME"
                    + ",EMAIL,NASCIMENTO,"
                    + "LOGRADOURO,NUMERO,COMPLEMENTO,BAIRRO,CEP,CIDADE,ESTADO,PAIS,TELEFONE,"
                    + "SEXO,DATA_EXAME, idAvaliador)"
                    + " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
            // CODIGO bound to NULL makes the backup assign a fresh key instead of reusing the
            // source code.
            prep.setNull(1, Types.INTEGER);
            prep.setString(2, avaliado.getNome());
            prep.setString(3, avaliado.getEmail());
            prep.setString(4, avaliado.getNascimento());
            prep.setString(5, avaliado.getLogradouro());
            prep.setString(6, avaliado.getNumero());
            prep.setString(7, avaliado.getComplemento());
            prep.setString(8, avaliado.getBairro());
            prep.setString(9, avaliado.getCep());
            prep.setString(10, avaliado.getCidade());
            prep.setInt(11, avaliado.getEstado());
            prep.setString(12, avaliado.getPais());
            prep.setString(13, avaliado.getTelefone());
            prep.setString(14, avaliado.getSexo());
            prep.setString(15, avaliado.getDataExame());
            // idAvaliador is fixed at 1, the same code bkpAvaliador copies.
            prep.setInt(16, 1);

            int rec = prep.executeUpdate();
            
            int id = 0;
            ResultSet rs = prep.getGeneratedKeys();
            id = rs.getInt(1);
            // The new key is returned only for an avaliado without a code. Called from
            // bkpAvaliados the code is always set, so the row count is returned.
            if (avaliado.getCodigo() == null) {
                if (rec != 0) {
                    result = id;
                }
            } else {
                result = rec;
            }
            // Only prep is closed; closeAll here would also close the rs that bkpAvaliados is
            // iterating.
            closePrep();
           

            // The source code selects the evaluations, and id is the new backup key they will
            // reference. For example, an avaliado with code 7 copied as backup row 12 has its rows
            // with avaliado_CODIGO 7 inserted with avaliado_CODIGO 12.
            bkpAvaliacao(avaliado.getCodigo(), id);
        } catch (Exception ex) {
            Logger.getLogger(BackupDB.class.getName()).log(Level.SEVERE, null, ex);
        }
        return result;
    }

    public List<Avaliacao> bkpAvaliacao(Integer codigoAvaliado, Integer id) {
        List<Avaliacao> result = null;
        try {
            // A null code reads every evaluation. doBKPAvaliacao then skips each one because
            // idAvaliado is null, so the rows are returned but not copied.
            if (codigoAvaliado == null) {
                prepII = conn.prepareStatement("SELECT * FROM avaliacao"
                        + " order by CODIGO DESC");
                rsII = prepII.executeQuery();
                
            } else {
                prepII = conn.prepareStatement("SELECT * FROM avaliacao"
                        + " WHERE avaliado_CODIGO = ? order by CODIGO DESC");
                prepII.setInt(1, codigoAvaliado);
                rsII = prepII.executeQuery();
                
            }
            result = new ArrayList<>();            

            while (rsII.next()) { // process results one row at a time
                Avaliacao avaliacao = new Avaliacao();
                avaliacao.setCodigo(rsII.getInt("CODIGO"));
                avaliacao.setData(rsII.getDate("DATA"));
                avaliacao.setHora(rsII.getDate("HORA"));
                avaliacao.setIdade(rsII.getInt("IDADE"));
                avaliacao.setSexo(rsII.getString("SEXO"));
                avaliacao.setPeso(rsII.getFloat("PESO"));
                avaliacao.setAltura(rsII.getFloat("ALTURA"));
                avaliacao.setNivel(rsII.getString("NIVEL"));
                avaliacao.setProtocolo(rsII.getInt("PROTOCOLO"));
                avaliacao.setProtocolo2(rsII.getInt("PROTOCOLO_2"));
                avaliacao.setReactancia(rsII.getDouble("REACTANCIA"));
                avaliacao.setResistencia(rsII.getDouble("RESISTENCIA"));
                avaliacao.setImpedancia(rsII.getDouble("IMPEDANCIA"));
                avaliacao.setAct(rsII.getDouble("ACT"));
                avaliacao.setMlg(rsII.getDouble("MLG"));
                avaliacao.setMcm(rsII.getDouble("MCM"));
                avaliacao.setPg(rsII.getDouble("PG"));
                avaliacao.setImc(rsII.getDouble("IMC"));
                avaliacao.setKlcDia(rsII.getDouble("KLC_DIA"));
                avaliacao.setMeses(rsII.getInt("MESES"));
                avaliacao.setActP(rsII.getDouble("ACT_P"));
                avaliacao.setMlgP(rsII.getDouble("MLG_P"));
                avaliacao.setDieta(rsII.getInt("DIETA"));
                avaliacao.setConclusoes(rsII.getString("CONCLUSOES"));
                avaliacao.setLeituraR1(rsII.getDouble("LEITURA_R1"));
                avaliacao.setLeituraR2(rsII.getDouble("LEITURA_R2"));
                avaliacao.setLeituraR3(rsII.getDouble("LEITURA_R3"));
                avaliacao.setLeituraXc1(rsII.getDouble("LEITURA_XC1"));
                avaliacao.setLeituraXc2(rsII.getDouble("LEITURA_XC2"));
                avaliacao.setLeituraXc3(rsII.getDouble("LEITURA_XC3"));
                // Each row is copied while the cursor is still open; prepIII keeps the insert
                // apart from prepII and rsII.
                doBKPAvaliacao(avaliacao, codigoAvaliado, id);
                result.add(avaliacao);
            }
        } catch (Exception ex) {
            Logger.getLogger(BackupDB.class.getName()).log(Level.SEVERE, null, ex);
        } finally {
            // Closes only prepII and rsII, leaving the caller's rs open.
            closeAllII();
        }
        return result;
    }

    private Integer doBKPAvaliacao(Avaliacao avaliacao,Integer idAvaliado, Integer idBkp) {
        Integer result = null;
        // Nothing is inserted, and null is returned, when either the evaluation or idAvaliado is
        // null.
        if (avaliacao != null  && idAvaliado != null) {
            try {
                prepIII = connBKP.prepareStatement("INSERT INTO avaliacao (CODIGO,DATA,HORA,"
                        + " IDADE, SEXO, PESO, ALTURA, NIVEL, PROTOCOLO,"
                        + "PROTOCOLO_2, REACTANCIA, RESISTENCIA, IMPEDANCIA,"
                        + "ACT, MLG, MCM, PG, IMC, KLC_DIA, MESES, ACT_P,"
                        + "MLG_P, DIETA, CONCLUSOES, LEITURA_R1, LEITURA_R2,"
                        + "LEITURA_R3, LEITURA_XC1, LEITURA_XC2, LEITURA_XC3, avaliado_CODIGO)"
                        + " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,"
                        + "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");

                // The backup assigns a fresh key, so the source CODIGO is not carried over.
                prepIII.setNull(1, Types.INTEGER);
                prepIII.setDate(2, avaliacao.getData());
                prepIII.setDate(3, avaliacao.getHora());
                prepIII.setInt(4, avaliacao.getIdade());
                prepIII.setString(5, avaliacao.getSexo());
                prepIII.setDouble(6, avaliacao.getPeso());
                prepIII.setDouble(7, avaliacao.getAltura());
                prepIII.setString(8, avaliacao.getNivel());
                prepIII.setInt(9, avaliacao.getProtocolo());
                prepIII.setInt(10, avaliacao.getProtocolo2());
                prepIII.setDouble(11, avaliacao.getReactancia());
                prepIII.setDouble(12, avaliacao.getResistencia());
                prepIII.setDouble(13, avaliacao.getImpedancia());
                prepIII.setDouble(14, avaliacao.getAct());
                prepIII.setDouble(15, avaliacao.getMlg());
                prepIII.setDouble(16, avaliacao.getMcm());
                prepIII.setDouble(17, avaliacao.getPg());
                prepIII.setDouble(18, avaliacao.getImc());
                prepIII.setDouble(19, avaliacao.getKlcDia());
                prepIII.setInt(20, avaliacao.getMeses());
                prepIII.setDouble(21, avaliacao.getActP());
                prepIII.setDouble(22, avaliacao.getMlgP());
                prepIII.setInt(23, avaliacao.getDieta());
                prepIII.setString(24, avaliacao.getConclusoes());
                prepIII.setDouble(25, avaliacao.getLeituraR1());
                prepIII.setDouble(26, avaliacao.getLeituraR2());
                prepIII.setDouble(27, avaliacao.getLeituraR3());
                prepIII.setDouble(28, avaliacao.getLeituraXc1());
                prepIII.setDouble(29, avaliacao.getLeituraXc2());
                prepIII.setDouble(30, avaliacao.getLeituraXc3());
                // Links the copy to the avaliado's new backup key, not to its source code.
                prepIII.setInt(31, idBkp);

                int rec = prepIII.executeUpdate();               

                ResultSet rs = prepIII.getGeneratedKeys();

                // As in doBKPAvaliado, codes read with getInt are never null, so the row count is
                // the usual result.
                if (avaliacao.getCodigo() == null) {
                    int id = 0;
                    if (rec != 0) {
                        id = rs.getInt(1);
                    }
                    result = id;
                } else {
                    result = rec;
                }
               
                // Closes only prepIII, so bkpAvaliacao's prepII and rsII stay usable for the next
                // row.
                closePrepIII();
            } catch (Exception ex) {
                Logger.getLogger(BackupDB.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return result;
    }

    /**
     * The close helpers return true when everything present closed or nothing was open, and false
     * after a swallowed exception. Fields are not reset, so a later call may close an already
     * closed object again, which JDBC treats as a no-op.
     */
    private boolean closePrepIII() {
        boolean result = false;
        try {
            if (prepIII != null) {
                prepIII.close();
            }
            result = true;
        } catch (Exception e) {
            
        }
        return result;
    }

    private boolean closePrep() {
        boolean result = false;
        try {
            if (prep != null) {
                prep.close();
            }
            result = true;
        } catch (Exception e) {
            
        }
        return result;
    }

    private boolean closeAll() {
        boolean result = false;
        try {
            // Closes prep, stmt and rs in that order. The first failure skips the rest and the
            // method returns false.
            if (prep != null) {
                prep.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            if (rs != null) {
                rs.close();
            }
            result = true;
        } catch (Exception e) {
           
        }
        return result;
    }

    private boolean closeAllII() {
        boolean result = false;
        try {
            if (prepII != null) {
                prepII.close();
            }
            if (rsII != null) {
                rsII.close();
            }
            result = true;
        } catch (Exception e) {
            
        }
        return result;
    }
}
