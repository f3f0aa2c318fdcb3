/*
 * criaPDF runs IReportBioTetronic with fixed flags and then copies the concatenated.pdf it expects
 * in the report folder to a per-person name. mandarPorEmail sends whatever file path it is given.
 * The constructor only stores its arguments.
 */
package br.com.dm.bio.report;

import br.com.dm.bio.business.IReportBioTetronic;
import br.com.dm.bio.email.SendEmail;
import br.com.dm.bio.pojo.Avaliacao;
import br.com.dm.bio.pojo.Avaliado;
import br.com.dm.bio.pojo.Avaliador;
import br.com.dm.bio.pojo.Imc;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import org.apache.commons.mail.EmailException;

/**
 *
 * Gera o relatório completo do avaliado (conclusões, gráficos, dieta e substitutos) e o envia por e-mail.
 */
public class GeracaoFinal implements ReportBioResources {

    private final String URL = System.getProperty("user.dir");
    private final Avaliador avaliador;
    private final Avaliado avaliado;
    private final Avaliacao avaliacao;
    /**
     * The list reference is kept as given, not copied.
     */
    private final List<Avaliacao> avaliacoesGrafico;
    private final Imc imcCrianca;

    public GeracaoFinal(Avaliador avaliador, Avaliado avaliado, Avaliacao avaliacao, List<Avaliacao> avaliacoesGrafico, Imc imcCrianca) {
        this.avaliador = avaliador;
        this.avaliado = avaliado;
        this.avaliacao = avaliacao;
        this.avaliacoesGrafico = avaliacoesGrafico;
        this.imcCrianca = imcCrianca;
    }

    public void criaPDF() throws IOException {
        new IReportBioTetronic(avaliador, avaliado, avaliacao, avaliacoesGrafico, true, true, true, true, false).doReportAvaliacao();
        // A missing concatenated.pdf makes Files.copy throw. REPLACE_EXISTING overwrites an
        // earlier report for the same name, and the name goes into the file name unchanged, spaces
        // included.
        Files.copy(new File(URL, REPORT_PATH + "concatenated.pdf").toPath(),
                new File(URL, REPORT_PATH + "ResultadoCompleto" + avaliado.getNome() + ".pdf").toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    public void mandarPorEmail(String arquivo) throws EmailException {
        // Calls envia directly, so the empty-address check in sendEmail is skipped and any
        // EmailException reaches the caller.
        new SendEmail(avaliado.getNome(), avaliado.getDataExame(), avaliador.getNome(), avaliado.getEmail(), avaliador.getAssinatura()).envia(arquivo);
    }
}
