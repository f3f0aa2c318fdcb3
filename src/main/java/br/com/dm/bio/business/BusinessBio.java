/*
 * Maps rows of the IMC, avaliado, avaliador, avaliador_avaliado and avaliacao tables of an SQLite
 * database to and from the pojo classes, and writes them back. One connection is opened in the
 * constructor and shared by all the query and write methods, and getInstance hands out one lazily
 * created instance. The query and write methods keep their statement and result set in instance
 * fields, copy columns to or from a pojo, then call closeAll to release those fields. Failures are
 * logged, not thrown, and the method returns whatever its result held at that point. That is null
 * unless the failure came after a result list was created. The insert-or-update methods run UPDATE
 * when the object already has a CODIGO and INSERT when it does not.
 */
package br.com.dm.bio.business;

import br.com.dm.bio.pojo.Avaliacao;
import br.com.dm.bio.pojo.Avaliado;
import br.com.dm.bio.pojo.Avaliador;
import br.com.dm.bio.pojo.AvaliadorAvaliado;
import br.com.dm.bio.pojo.Imc;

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

public class BusinessBio {

    /**
     * Opened once by the constructor and not closed anywhere in this class. It stays null if
     * opening failed.
     */
    private Connection conn;
    /**
     * Shared by every query and write method. Each method overwrites prep, stmt and rs, and
     * closeAll closes whatever they hold, so one call must finish before another starts on the
     * same instance.
     */
    private PreparedStatement prep;
    private Statement stmt;
    private ResultSet rs;
    /**
     * Set to true only after createConnection returns, so it stays false whenever the
     * constructor's try block fails.
     */
    private boolean connected = false;
    /**
     * Holder for the instance handed out by getInstance.
     */
    private static BusinessBio businessBio = null;

    /**
     * Builds the instance on the first call and returns that same object afterwards. The
     * constructor is public, so an instance built with new opens its own separate connection
     * instead of reusing this one.
     */
    public static BusinessBio getInstance() throws SQLException {
        if (businessBio == null) {
            businessBio = new BusinessBio();
        }
        return businessBio;
    }

    public BusinessBio() {
        try {
            //Conexao
            SQLiteConfig sqconf = new SQLiteConfig();
            // With foreign keys enforced, SQLite rejects any write that breaks a declared
            // reference. That error reaches the calling method's catch block and is logged there.
            sqconf.enforceForeignKeys(true);
            // Resolves the database against the JVM working directory. For example, if user.dir is
            // /home/app, the URL becomes jdbc:sqlite:/home/app/db/bio.db.
            String URL = System.getProperty("user.dir");
            conn = sqconf.createConnection("jdbc:sqlite:" + URL + "/db/bio.db");
            connected = true;
        } catch (Exception ex) {
            // On failure conn stays null and connected stays false. Later calls then fail inside
            // their own try blocks.
            Logger.getLogger(BusinessBio.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Returns the IMC row for a sex and an age in months, or null when no row matches or the query
     * fails. A null meses makes setInt's unboxing throw a NullPointerException, which the catch
     * logs before returning null.
     */
    public Imc getImcBySexoIdade(String sexo, Integer meses) {
        Imc result = null;
        try {
            prep = conn.prepareStatement("SELECT * FROM IMC WHERE SEXO = ? AND MESES = ?");
            prep.setString(1, sexo);
            prep.setInt(2, meses);
            // Keeps only the first matching row. If several rows share the same SEXO and MESES,
            // which one is returned depends on the database's row order.
            prep.setMaxRows(1);
            rs = prep.executeQuery();
            if (rs.next()) {
                result = new Imc();
                result.setCodigo(rs.getInt("CODIGO"));
                result.setSexo(rs.getString("SEXO"));
                result.setMeses(rs.getInt("MESES"));
                result.setImc1(rs.getDouble("IMC1"));
                result.setImc2(rs.getDouble("IMC2"));
                result.setImc3(rs.getDouble("IMC3"));
            }
            closeAll();
        } catch (Exception ex) {
            Logger.getLogger(BusinessBio.class.getName()).log(Level.SEVERE, null, ex);
        }
        return result;
    }

    /**
     * Lists the avaliador rows linked to one avaliado through avaliador_avaliado. It returns null
     * for a null code or when the query fails before the list is created, and an empty list when
     * no links exist.
     */
    public List<Avaliador> getAvaliadoresDOAvaliado(Integer codigoAvaliado) {
        List<Avaliador> result = null;
        if (codigoAvaliado == null) {
            return null;
        }
        try {
            // SELECT * over this join returns columns from all three tables. Under JDBC, lookups
            // by a repeated name such as CODIGO, NOME or EMAIL read the first matching column.
            // Because avaliador is listed first in the FROM clause, the values come from the
            // avaliador row.
            prep = conn.prepareStatement("SELECT * from avaliador r JOIN avaliador_avaliado ri ON "
                    + "(r.CODIGO = ri.codigo_avaliador) JOIN avaliado i ON (ri.codigo_avaliado = "
                    + "i.codigo) where i.codigo = ?");
            prep.setInt(1, codigoAvaliado);
            rs = prep.executeQuery();
            result = new ArrayList();
            Avaliador avaliador;
            while (rs.next()) {
                avaliador = new Avaliador();
                avaliador.setCodigo(rs.getInt("CODIGO"));
                avaliador.setNome(rs.getString("NOME"));
                avaliador.setEmail(rs.getString("EMAIL"));
                avaliador.setSenha(rs.getString("SENHA"));
                avaliador.setStatus(rs.getString("STATUS"));
                // CONSELHO is stored in nomeConselho. IMAGEM and ASSINATURA are not read here, so
                // objects built by this method leave them unset, unlike those built by
                // getAvaliadores.
                avaliador.setNomeConselho(rs.getString("CONSELHO"));
                avaliador.setNumeroConselho(rs.getString("NUMEROCONSELHO"));
                result.add(avaliador);
            }
            closeAll();
        } catch (Exception ex) {
            Logger.getLogger(BusinessBio.class.getName()).log(Level.SEVERE, null, ex);
        }
        return result;
    }

    /**
     * Mirror of getAvaliadoresDOAvaliado. It lists the avaliado rows linked to one avaliador,
     * returning null for a null code and an empty list when nothing is linked.
     */
    public List<Avaliado> getAvaliadosDOAvaliador(Integer codigoAvaliador) {
        List<Avaliado> result = null;
        if (codigoAvaliador == null) {
            return null;
        }
        try {
            // Here avaliado comes first in the FROM clause, so repeated names such as CODIGO, NOME
            // and EMAIL read the avaliado columns.
            prep = conn.prepareStatement("SELECT * from avaliado r JOIN avaliador_avaliado ri ON "
                    + "(r.CODIGO = ri.codigo_avaliado) JOIN avaliador i ON (ri.codigo_avaliador = i.codigo) where i.codigo=?");
            prep.setInt(1, codigoAvaliador);
            rs = prep.executeQuery();
            result = new ArrayList();
            Avaliado avaliado;
            while (rs.next()) {
                avaliado = new Avaliado();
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
                // ESTADO is read as an int, and a SQL NULL there becomes 0 under the JDBC getInt
                // rule.
                avaliado.setEstado(rs.getInt("ESTADO"));
                avaliado.setPais(rs.getString("PAIS"));
                avaliado.setTelefone(rs.getString("TELEFONE"));
                avaliado.setSexo(rs.getString("SEXO"));
                avaliado.setDataExame(rs.getString("DATA_EXAME"));
                result.add(avaliado);
            }
            closeAll();
        } catch (Exception ex) {
            Logger.getLogger(BusinessBio.class.getName()).log(Level.SEVERE, null, ex);
        }
        return result;
    }

    /**
     * Lists avaliado rows whose NOME starts with the given text, or every row when nome is null or
     * empty.
     */
    public List<Avaliado> getAvaliados(String nome) {
        List<Avaliado> result = null;
        try {
            // The plain statement is created on both branches, so closeAll always has a stmt to
            // close.
            stmt = conn.createStatement();
            if(nome != null && !nome.isEmpty()){
                prep = conn.prepareStatement("SELECT * FROM avaliado WHERE NOME like ?");
                // Adds a trailing wildcard for a prefix match. For example, "Ana" becomes "Ana%",
                // which matches "Ana" and "Anabela" but not "Mariana".
                prep.setString(1, nome + "%");
                rs = prep.executeQuery();
            }else{
                // A null or empty name skips the filter, so the table is read in full.
                rs = stmt.executeQuery("SELECT * FROM avaliado");
            }
            
            result = new ArrayList();
            Avaliado avaliado;
            while (rs.next()) {
                avaliado = new Avaliado();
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
                result.add(avaliado);
            }
            closeAll();
        } catch (SQLException ex) {
            Logger.getLogger(BusinessBio.class.getName()).log(Level.SEVERE, null, ex);
        }
        return result;
    }

    /**
     * Same prefix search for avaliador rows. This method catches only SQLException, while most
     * other methods here catch Exception.
     */
    public List<Avaliador> getAvaliadores(String nome) {
        List<Avaliador> result = null;
        try {
            stmt = conn.createStatement();
            if(nome != null && !nome.isEmpty()){
                prep = conn.prepareStatement("SELECT * FROM avaliador WHERE NOME like ?");
                prep.setString(1, nome + "%");
                rs = prep.executeQuery();
            }else{
                 rs = stmt.executeQuery("SELECT * FROM avaliador");
            }
           
            result = new ArrayList();
            Avaliador avaliador;
            while (rs.next()) {
                avaliador = new Avaliador();
                avaliador.setCodigo(rs.getInt("CODIGO"));
                avaliador.setNome(rs.getString("NOME"));
                avaliador.setEmail(rs.getString("EMAIL"));
                avaliador.setSenha(rs.getString("SENHA"));
                avaliador.setStatus(rs.getString("STATUS"));
                // Reads the image column as raw bytes, and insertOrUpdateAvaliador writes it back
                // with setBytes.
                avaliador.setImagem(rs.getBytes("IMAGEM"));
                avaliador.setAssinatura(rs.getString("ASSINATURA"));
                avaliador.setNomeConselho(rs.getString("CONSELHO"));
                avaliador.setNumeroConselho(rs.getString("NUMEROCONSELHO"));
                result.add(avaliador);
            }
            closeAll();
        } catch (SQLException ex) {
            Logger.getLogger(BusinessBio.class.getName()).log(Level.SEVERE, null, ex);
        }
        return result;
    }

    /**
     * Lists the evaluations of one avaliado, or of all avaliados when the code is null. Results
     * are ordered by CODIGO descending, so the highest code comes first.
     */
    public List<Avaliacao> getAvaliacoesDoAvaliado(Integer codigoAvaliado) {
        List<Avaliacao> result = null;
        try {
            if (codigoAvaliado == null) {
                prep = conn.prepareStatement("SELECT * FROM avaliacao order by CODIGO DESC");
                rs = prep.executeQuery();
            } else {
                prep = conn.prepareStatement("SELECT * FROM avaliacao WHERE avaliado_CODIGO = ? order by CODIGO DESC");
                prep.setInt(1, codigoAvaliado);
                rs = prep.executeQuery();
            }

            result = new ArrayList();
            Avaliacao avaliacao;
            while (rs.next()) {
                avaliacao = new Avaliacao();
                avaliacao.setCodigo(rs.getInt("CODIGO"));
                avaliacao.setData(rs.getDate("DATA"));
                // HORA is read with getDate, the same type as DATA, and insertOrUpdateAvaliacao
                // writes it back with setDate.
                avaliacao.setHora(rs.getDate("HORA"));
                avaliacao.setIdade(rs.getInt("IDADE"));
                avaliacao.setSexo(rs.getString("SEXO"));
                avaliacao.setPeso(rs.getFloat("PESO"));
                avaliacao.setAltura(rs.getFloat("ALTURA"));
                avaliacao.setNivel(rs.getString("NIVEL"));
                avaliacao.setProtocolo(rs.getInt("PROTOCOLO"));
                avaliacao.setProtocolo2(rs.getInt("PROTOCOLO_2"));
                avaliacao.setReactancia(rs.getDouble("REACTANCIA"));
                avaliacao.setResistencia(rs.getDouble("RESISTENCIA"));
                avaliacao.setImpedancia(rs.getDouble("IMPEDANCIA"));
                avaliacao.setAct(rs.getDouble("ACT"));
                avaliacao.setMlg(rs.getDouble("MLG"));
                avaliacao.setMcm(rs.getDouble("MCM"));
                avaliacao.setPg(rs.getDouble("PG"));
                avaliacao.setImc(rs.getDouble("IMC"));
                avaliacao.setKlcDia(rs.getDouble("KLC_DIA"));
                avaliacao.setMeses(rs.getInt("MESES"));
                avaliacao.setActP(rs.getDouble("ACT_P"));
                avaliacao.setMlgP(rs.getDouble("MLG_P"));
                avaliacao.setDieta(rs.getInt("DIETA"));
                avaliacao.setConclusoes(rs.getString("CONCLUSOES"));
                avaliacao.setLeituraR1(rs.getDouble("LEITURA_R1"));
                avaliacao.setLeituraR2(rs.getDouble("LEITURA_R2"));
                avaliacao.setLeituraR3(rs.getDouble("LEITURA_R3"));
                avaliacao.setLeituraXc1(rs.getDouble("LEITURA_XC1"));
                avaliacao.setLeituraXc2(rs.getDouble("LEITURA_XC2"));
                avaliacao.setLeituraXc3(rs.getDouble("LEITURA_XC3"));
                avaliacao.setAnguloFase(rs.getDouble("ANGULOFASE"));
                avaliacao.setLeituraZ1(rs.getDouble("LEITURA_Z1"));
                avaliacao.setLeituraZ2(rs.getDouble("LEITURA_Z2"));
                avaliacao.setLeituraZ3(rs.getDouble("LEITURA_Z3"));
                avaliacao.setLeituraAF1(rs.getDouble("LEITURA_AF1"));
                avaliacao.setLeituraAF2(rs.getDouble("LEITURA_AF2"));
                avaliacao.setLeituraAF3(rs.getDouble("LEITURA_AF3"));
                avaliacao.setMme(rs.getDouble("MME"));
                avaliacao.setPerimetroAbdominal(rs.getDouble("PERIABDOMINAL"));
                result.add(avaliacao);
            }
            closeAll();
        } catch (SQLException ex) {
            Logger.getLogger(BusinessBio.class.getName()).log(Level.SEVERE, null, ex);
        }
        return result;
    }

    /**
     * Looks up links in avaliador_avaliado by whichever codes the filter object carries. It
     * returns null when the object is null or both codes are null, and an empty list when nothing
     * matches.
     */
    public List<AvaliadorAvaliado> getAvaliadorAvaliado(AvaliadorAvaliado avaliadorAvaliado) {
        List<AvaliadorAvaliado> result = null;
        if (avaliadorAvaliado == null) {
            return null;
        }
        if (avaliadorAvaliado.getCodigoAvaliado() == null && avaliadorAvaliado.getCodigoAvaliador() == null) {
            return null;
        }
        try {
            stmt = conn.createStatement();
            // Chooses the filter from the codes present. Only an avaliador code filters by
            // codigo_avaliador, only an avaliado code filters by codigo_avaliado, and both codes
            // must match together.
            if (avaliadorAvaliado.getCodigoAvaliado() == null && avaliadorAvaliado.getCodigoAvaliador() != null) {
                prep = conn.prepareStatement("SELECT * FROM avaliador_avaliado WHERE codigo_avaliador = ?");
                prep.setInt(1, avaliadorAvaliado.getCodigoAvaliador());
            } else if (avaliadorAvaliado.getCodigoAvaliado() != null && avaliadorAvaliado.getCodigoAvaliador() == null) {
                prep = conn.prepareStatement("SELECT * FROM avaliador_avaliado WHERE codigo_avaliado = ?");
                prep.setInt(1, avaliadorAvaliado.getCodigoAvaliado());
            } else {
                prep = conn.prepareStatement("SELECT * FROM avaliador_avaliado WHERE codigo_avaliado = ? AND codigo_avaliador = ?");
                prep.setInt(1, avaliadorAvaliado.getCodigoAvaliado());
                prep.setInt(2, avaliadorAvaliado.getCodigoAvaliador());
            }
            rs = prep.executeQuery();
            result = new ArrayList();
            AvaliadorAvaliado aa;
            while (rs.next()) {
                aa = new AvaliadorAvaliado();
                // Both columns are read with getInt, so a SQL NULL there would come back as 0.
                aa.setCodigoAvaliado(rs.getInt("codigo_avaliado"));
                aa.setCodigoAvaliador(rs.getInt("codigo_avaliador"));
                result.add(aa);
            }
            closeAll();
        } catch (SQLException ex) {
            Logger.getLogger(BusinessBio.class.getName()).log(Level.SEVERE, null, ex);
        }
        return result;
    }

    public void updateAvaliacao(Avaliacao avaliacao, Integer idAvaliado) {

    }

    /**
     * Saves an evaluation for the avaliado idAvaliado. It updates the row when the object has a
     * CODIGO and inserts one otherwise. The return value differs by branch: an update returns the
     * affected row count, and an insert returns the new key.
     */
    public Integer insertOrUpdateAvaliacao(Avaliacao avaliacao, Integer idAvaliado) {
        Integer result = null;
        System.out.println(avaliacao);
        System.out.println(idAvaliado);
        try {
            // When either argument is null, no statement is built, closeAll is not reached, and
            // the method returns null.
            if (avaliacao != null && idAvaliado != null) {
                if (avaliacao.getCodigo() != null) {
                    System.out.println("codigo="+avaliacao.getCodigo());
                    prep = conn.prepareStatement("UPDATE avaliacao SET "
                            + "CODIGO = ?,DATA=?,HORA=?, IDADE=?, SEXO=?, PESO=?, ALTURA=?,"
                            + " NIVEL=?, PROTOCOLO=?,PROTOCOLO_2=?, REACTANCIA=?, RESISTENCIA=?, "
                            + "IMPEDANCIA=?,ACT=?, MLG=?, MCM=?, PG=?, IMC=?, KLC_DIA=?, MESES=?, "
                            + "ACT_P=?,MLG_P=?, DIETA=?, CONCLUSOES=?, LEITURA_R1=?, "
                            + "LEITURA_R2=?,LEITURA_R3=?, LEITURA_XC1=?, LEITURA_XC2=?, "
                            + "LEITURA_XC3=?, ANGULOFASE=?, LEITURA_Z1=?, LEITURA_Z2=?, LEITURA_Z3=?, "
                            + "LEITURA_AF1=?, LEITURA_AF2=?, LEITURA_AF3=?,  MME=?, PERIABDOMINAL=? , avaliado_CODIGO=?  "
                            + "WHERE CODIGO = ?");
                    // The UPDATE writes CODIGO back to its own value in the first parameter. The
                    // same code is bound again as the forty-first parameter for the WHERE clause.
                    prep.setInt(1, avaliacao.getCodigo());
                    prep.setDate(2, avaliacao.getData());
                    prep.setDate(3, avaliacao.getHora());
                    prep.setInt(4, avaliacao.getIdade());
                    prep.setString(5, avaliacao.getSexo());
                    prep.setDouble(6, avaliacao.getPeso());
                    prep.setDouble(7, avaliacao.getAltura());
                    prep.setString(8, avaliacao.getNivel());
                    prep.setInt(9, avaliacao.getProtocolo());
                    prep.setInt(10, avaliacao.getProtocolo2());
                    prep.setDouble(11, avaliacao.getReactancia());
                    prep.setDouble(12, avaliacao.getResistencia());
                    prep.setDouble(13, avaliacao.getImpedancia());
                    prep.setDouble(14, avaliacao.getAct());
                    prep.setDouble(15, avaliacao.getMlg());
                    prep.setDouble(16, avaliacao.getMcm());
                    prep.setDouble(17, avaliacao.getPg());
                    prep.setDouble(18, avaliacao.getImc());
                    prep.setDouble(19, avaliacao.getKlcDia());
                    prep.setInt(20, avaliacao.getMeses());
                    prep.setDouble(21, avaliacao.getActP());
                    prep.setDouble(22, avaliacao.getMlgP());
                    prep.setInt(23, avaliacao.getDieta());
                    prep.setString(24, avaliacao.getConclusoes());
                    prep.setDouble(25, avaliacao.getLeituraR1());
                    prep.setDouble(26, avaliacao.getLeituraR2());
                    prep.setDouble(27, avaliacao.getLeituraR3());
                    prep.setDouble(28, avaliacao.getLeituraXc1());
                    prep.setDouble(29, avaliacao.getLeituraXc2());
                    prep.setDouble(30, avaliacao.getLeituraXc3());
                    prep.setDouble(31, avaliacao.getAnguloFase());
                    prep.setDouble(32, avaliacao.getLeituraZ1());
                    prep.setDouble(33, avaliacao.getLeituraZ2());
                    prep.setDouble(34, avaliacao.getLeituraZ3());
                    prep.setDouble(35, avaliacao.getLeituraAF1());
                    prep.setDouble(36, avaliacao.getLeituraAF2());
                    prep.setDouble(37, avaliacao.getLeituraAF3());
                    prep.setDouble(38, avaliacao.getMme());
                    prep.setDouble(39, avaliacao.getPerimetroAbdominal());
                    // Parameter 40 is the owning avaliado and parameter 41 selects the row to
                    // change.
                    prep.setInt(40, idAvaliado);
                    prep.setInt(41, avaliacao.getCodigo());
                   

                } else {
                    prep = conn.prepareStatement("INSERT INTO avaliacao (CODIGO,DATA,HORA, "
                            + "IDADE, SEXO, PESO, ALTURA, NIVEL, PROTOCOLO,PROTOCOLO_2, "
                            + "REACTANCIA, RESISTENCIA, IMPEDANCIA,ACT, MLG, MCM, PG, "
                            + "IMC, KLC_DIA, MESES, ACT_P,MLG_P, DIETA, CONCLUSOES, "
                            + "LEITURA_R1, LEITURA_R2,LEITURA_R3, LEITURA_XC1, LEITURA_XC2, "
                            + "LEITURA_XC3,ANGULOFASE, LEITURA_Z1, LEITURA_Z2, LEITURA_Z3, "
                            + "LEITURA_AF1, LEITURA_AF2, LEITURA_AF3, MME, PERIABDOMINAL, avaliado_CODIGO) VALUES "
                            + "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
                    // Binding CODIGO to SQL NULL lets the database supply the key, which is read
                    // back below through getGeneratedKeys.
                    prep.setNull(1, Types.INTEGER);
                }
                // Parameters 2 to 40 are bound here for both statements, in the same order as the
                // column lists of the UPDATE and the INSERT. Any column added to one statement
                // must be added to both lists and to this block at the same position.
                prep.setDate(2, avaliacao.getData());
                prep.setDate(3, avaliacao.getHora());
                prep.setInt(4, avaliacao.getIdade());
                prep.setString(5, avaliacao.getSexo());
                prep.setDouble(6, avaliacao.getPeso());
                prep.setDouble(7, avaliacao.getAltura());
                prep.setString(8, avaliacao.getNivel());
                prep.setInt(9, avaliacao.getProtocolo());
                prep.setInt(10, avaliacao.getProtocolo2());
                prep.setDouble(11, avaliacao.getReactancia());
                prep.setDouble(12, avaliacao.getResistencia());
                prep.setDouble(13, avaliacao.getImpedancia());
                prep.setDouble(14, avaliacao.getAct());
                prep.setDouble(15, avaliacao.getMlg());
                prep.setDouble(16, avaliacao.getMcm());
                prep.setDouble(17, avaliacao.getPg());
                prep.setDouble(18, avaliacao.getImc());
                prep.setDouble(19, avaliacao.getKlcDia());
                prep.setInt(20, avaliacao.getMeses());
                prep.setDouble(21, avaliacao.getActP());
                prep.setDouble(22, avaliacao.getMlgP());
                prep.setInt(23, avaliacao.getDieta());
                prep.setString(24, avaliacao.getConclusoes());
                prep.setDouble(25, avaliacao.getLeituraR1());
                prep.setDouble(26, avaliacao.getLeituraR2());
                prep.setDouble(27, avaliacao.getLeituraR3());
                prep.setDouble(28, avaliacao.getLeituraXc1());
                prep.setDouble(29, avaliacao.getLeituraXc2());
                prep.setDouble(30, avaliacao.getLeituraXc3());
                prep.setDouble(31, avaliacao.getAnguloFase());
                prep.setDouble(32, avaliacao.getLeituraZ1());
                prep.setDouble(33, avaliacao.getLeituraZ2());
                prep.setDouble(34, avaliacao.getLeituraZ3());
                prep.setDouble(35, avaliacao.getLeituraAF1());
                prep.setDouble(36, avaliacao.getLeituraAF2());
                prep.setDouble(37, avaliacao.getLeituraAF3());
                prep.setDouble(38, avaliacao.getMme());
                prep.setDouble(39, avaliacao.getPerimetroAbdominal());
                prep.setInt(40, idAvaliado);

                // Picks the return value by branch. For example, updating evaluation 12 returns 1
                // when that row exists and 0 when it does not. An insert that receives key 57
                // returns 57, and an insert that writes no row returns 0.
                int rec = prep.executeUpdate();
                if (avaliacao.getCodigo() == null) {
                    int id = 0;
                    if (rec != 0) {
                        rs = prep.getGeneratedKeys();
                        // The generated key is read from column 1 of the key result set. Storing
                        // it in rs lets closeAll release it.
                        id = rs.getInt(1);
                    }
                    result = id;
                } else {
                    result = rec;
                }
                closeAll();
            }

        } catch (Exception ex) {
            Logger.getLogger(BusinessBio.class.getName()).log(Level.SEVERE, null, ex);
        }
        return result;
    }

    /**
     * Saves an avaliado together with the avaliador code stored in its idAvaliador column. Like
     * insertOrUpdateAvaliacao, it returns the affected row count for an update and the generated
     * key for an insert.
     */
    public Integer insertOrUpdateAvaliado(Avaliado avaliado, Integer idAvaliador) {
        Integer result = null;
        try {
            if (avaliado != null) {
                // A non-null CODIGO selects UPDATE, otherwise INSERT. Both statements put the
                // fields in the same positions 2 to 16, so the shared binding below serves either
                // one.
                if (avaliado.getCodigo() != null) {
                    prep = conn.prepareStatement("UPDATE avaliado SET CODIGO = ?,"
                            + "NOME = ?,EMAIL = ?,NASCIMENTO = ?,LOGRADOURO = ?,NUMERO = ?,"
                            + "COMPLEMENTO = ?,BAIRRO = ?,CEP = ?,CIDADE = ?,ESTADO = ?,PAIS = ?,"
                            + "TELEFONE = ?,SEXO = ?,DATA_EXAME = ?, idAvaliador = ? WHERE CODIGO = ?");
                    prep.setInt(1, avaliado.getCodigo());
                    // Parameter 17 is the WHERE code. It is bound right after the statement is
                    // prepared, since the shared block only fills positions 2 to 16.
                    prep.setInt(17, avaliado.getCodigo());
                } else {
                    prep = conn.prepareStatement("INSERT INTO avaliado (CODIGO,"
                            + "NOME,EMAIL,NASCIMENTO,LOGRADOURO,NUMERO,COMPLEMENTO,"
                            + "BAIRRO,CEP,CIDADE,ESTADO,PAIS,TELEFONE,SEXO,DATA_EXAME, "
                            + "idAvaliador) VALUES "
                            + "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
                    prep.setNull(1, Types.INTEGER);
                }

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
                // setInt unboxes idAvaliador, so a null value throws a NullPointerException. The
                // catch logs it and the method returns null without writing anything.
                prep.setInt(16, idAvaliador);

                int rec = prep.executeUpdate();
                if (avaliado.getCodigo() == null) {
                    int id = 0;
                    if (rec != 0) {
                        rs = prep.getGeneratedKeys();
                        id = rs.getInt(1);
                    }
                    result = id;
                } else {
                    result = rec;
                }

            }
            // This call runs even when avaliado is null. In that case it closes statements left in
            // the fields by the previous call.
            closeAll();

        } catch (Exception ex) {
            Logger.getLogger(BusinessBio.class.getName()).log(Level.SEVERE, null, ex);
        }
        return result;
    }

    /**
     * Saves an avaliador, with UPDATE when CODIGO is set and INSERT otherwise. Unlike the other
     * insert-or-update methods, both branches return the affected row count, so an insert returns
     * 1 rather than the new key.
     */
    public Integer insertOrUpdateAvaliador(Avaliador avaliador) {
        Integer result = null;
        try {
            if (avaliador != null) {
                if (avaliador.getCodigo() != null) {
                    prep = conn.prepareStatement("UPDATE avaliador SET CODIGO = ?, EMAIL = ?, SENHA = ?,  NOME = ?, STATUS = ?, IMAGEM =?, ASSINATURA = ?, CONSELHO = ? , NUMEROCONSELHO = ?   WHERE CODIGO = ?");
                    prep.setInt(1, avaliador.getCodigo());
                    // Parameter 10 is the WHERE code for the update. The INSERT has only nine
                    // placeholders, so this binding belongs to the update branch alone.
                    prep.setInt(10, avaliador.getCodigo());
                } else {
                    prep = conn.prepareStatement("INSERT INTO avaliador (CODIGO, EMAIL, SENHA, NOME, STATUS, IMAGEM, ASSINATURA, CONSELHO, NUMEROCONSELHO) "
                            + "VALUES (?,?,?,?,?,?,?,?,?)");
                    prep.setNull(1, Types.INTEGER);
                }

                prep.setString(2, avaliador.getEmail());
                prep.setString(3, avaliador.getSenha());
                prep.setString(4, avaliador.getNome());
                prep.setString(5, avaliador.getStatus());
                prep.setBytes(6, avaliador.getImagem());
                prep.setString(7, avaliador.getAssinatura());
                prep.setString(8, avaliador.getNomeConselho());
                prep.setString(9, avaliador.getNumeroConselho());

                result = prep.executeUpdate();

            }
            closeAll();

        } catch (Exception ex) {
            Logger.getLogger(BusinessBio.class.getName()).log(Level.SEVERE, null, ex);
        }
        return result;
    }
    
    /**
     * Always runs UPDATE and does no null check. A null avaliador or a null CODIGO throws a
     * NullPointerException, which is logged, and the method returns null. Otherwise it returns the
     * number of rows changed, which is 0 when no row has that code.
     */
    public Integer updateAvaliador(Avaliador avaliador) {
        Integer result = null;
        try {
           
                prep = conn.prepareStatement("UPDATE avaliador SET CODIGO = ?, EMAIL = ?, SENHA = ?,  NOME = ?, STATUS = ?, IMAGEM =?, ASSINATURA = ?, CONSELHO = ? , NUMEROCONSELHO = ?    WHERE CODIGO = ?");
                prep.setInt(1, avaliador.getCodigo());
                    prep.setInt(10, avaliador.getCodigo());
                prep.setString(2, avaliador.getEmail());
                prep.setString(3, avaliador.getSenha());
                prep.setString(4, avaliador.getNome());
                prep.setString(5, avaliador.getStatus());
                prep.setBytes(6, avaliador.getImagem());
                prep.setString(7, avaliador.getAssinatura());
                prep.setString(8, avaliador.getNomeConselho());
                prep.setString(9, avaliador.getNumeroConselho());

                result = prep.executeUpdate();

            
            closeAll();

        } catch (Exception ex) {
            Logger.getLogger(BusinessBio.class.getName()).log(Level.SEVERE, null, ex);
        }
        return result;
    }

    /**
     * Ensures that a link between an avaliado and an avaliador exists. It first tries an UPDATE
     * that writes the pair onto itself, and if no row matched, it inserts the pair.
     */
    public Integer insertOrUpdateAvaliadorAvaliado(AvaliadorAvaliado avaliadorAvaliado) {
        Integer result = null;
        try {
            if (avaliadorAvaliado != null) {
                    // Setting both columns to the values already in the WHERE clause changes no
                    // data. The affected row count simply tells whether the pair is already
                    // stored.
                    prep = conn.prepareStatement("UPDATE avaliador_avaliado SET codigo_avaliado = ?, codigo_avaliador = ? WHERE codigo_avaliado = ? AND codigo_avaliador = ?");
                    prep.setInt(1, avaliadorAvaliado.getCodigoAvaliado());
                    prep.setInt(2, avaliadorAvaliado.getCodigoAvaliador());
                    prep.setInt(3, avaliadorAvaliado.getCodigoAvaliado());
                    prep.setInt(4, avaliadorAvaliado.getCodigoAvaliador());
                int rec = prep.executeUpdate();
                int id = rec;
                // A count of 0 means the pair is absent. The method then returns the generated key
                // of the new row instead of a row count. For example, an existing pair returns 1,
                // and a new pair whose row gets key 9 returns 9.
                if (rec == 0) {
                    // The UPDATE statement is closed here because the next line overwrites prep,
                    // and closeAll only closes the statement the field holds at the end.
                    prep.close();
                    prep = conn.prepareStatement("INSERT INTO avaliador_avaliado (codigo_avaliado, codigo_avaliador) VALUES (?,?)");
                    prep.setInt(1, avaliadorAvaliado.getCodigoAvaliado());
                    prep.setInt(2, avaliadorAvaliado.getCodigoAvaliador());
                    if (prep.executeUpdate() != 0) {
                        rs = prep.getGeneratedKeys();
                        id = rs.getInt(1);
                    }
                }
                result = id;
            }
            closeAll();

        } catch (Exception ex) {
            Logger.getLogger(BusinessBio.class.getName()).log(Level.SEVERE, null, ex);
        }
        return result;
    }

    /**
     * Deletes the avaliador with the given CODIGO. The method returns true whenever no exception
     * occurs, including when the argument or its code is null or no row matched. It returns null
     * only when an exception was logged.
     */
    public Boolean deleteAvaliador(Avaliador avaliador) {
        Boolean result = null;
        try {
            if (avaliador != null && avaliador.getCodigo() != null) {
                prep = conn.prepareStatement("DELETE FROM avaliador WHERE CODIGO = ?");
                prep.setInt(1, avaliador.getCodigo());
                prep.executeUpdate();
            }
            closeAll();
            result = true;
        } catch (Exception ex) {
            Logger.getLogger(BusinessBio.class.getName()).log(Level.SEVERE, null, ex);
        }
        return result;
    }

    /**
     * Same contract as deleteAvaliador, applied to the avaliacao table.
     */
    public Boolean deleteAvaliacao(Avaliacao avaliacao) {
        Boolean result = null;
        try {
            if (avaliacao != null && avaliacao.getCodigo() != null) {
                prep = conn.prepareStatement("DELETE FROM avaliacao WHERE CODIGO = ?");
                prep.setInt(1, avaliacao.getCodigo());
                prep.executeUpdate();
            }
            closeAll();
            result = true;
        } catch (Exception ex) {
            Logger.getLogger(BusinessBio.class.getName()).log(Level.SEVERE, null, ex);
        }
        return result;
    }

    /**
     * Same contract as deleteAvaliador, applied to the avaliado table.
     */
    public Boolean deleteAvaliado(Avaliado avaliado) {
        Boolean result = null;
        try {
            if (avaliado != null && avaliado.getCodigo() != null) {
                prep = conn.prepareStatement("DELETE FROM avaliado WHERE CODIGO = ?");
                prep.setInt(1, avaliado.getCodigo());
                prep.executeUpdate();
            }
            closeAll();
            result = true;
        } catch (Exception ex) {
            Logger.getLogger(BusinessBio.class.getName()).log(Level.SEVERE, null, ex);
        }
        return result;
    }

    /**
     * Reports whether the constructor managed to open the database connection.
     */
    public boolean isConnected() {
        return connected;
    }

    /**
     * Closes the shared statement, plain statement and result set, and returns true only if every
     * close succeeded. The fields still refer to the closed objects until the next method
     * overwrites them.
     */
    private boolean closeAll() {
        boolean result = false;
        try {
            if (prep != null) {
                prep.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            if (rs != null) {
                // Closing a statement also closes its result set under JDBC, and closing an
                // already closed result set does nothing, so this order does not fail.
                rs.close();
            }
            result = true;
        } catch (Exception ex) {
            Logger.getLogger(BusinessBio.class.getName()).log(Level.SEVERE, null, ex);
        }
        return result;
    }
}
